package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** An ended stage's ranking, opened from the campaign page. */
public class ActivityRankingListActivityTest extends AppTest {

  @Test
  public void endedStageOpensItsRanking() {
    login();
    ActivityDetailsActivity details = ActivityDetailsActivityTest.open();
    // 热身赛, the fifth stage: second slot of the third row
    ViewGroup rows = details.findViewById(R.id.ll_process_layout);
    rows.getChildAt(2).findViewById(R.id.ll_process_btn_2).performClick();
    ActivityRankingListActivity ranking = launch(ActivityRankingListActivity.class, started(details));
    String shown = texts(ranking);
    assertTrue(shown, shown.contains("热身赛") && shown.contains("小明同学") && shown.contains("80"));
  }
}
