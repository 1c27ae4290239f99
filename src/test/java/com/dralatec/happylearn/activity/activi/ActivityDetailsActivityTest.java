/*
 * Opens campaign 1's detail page, checks its text and then its stage buttons. The first button of
 * the first row opens ApplyActivity, and other stage buttons answer with a toast about eligibility
 * or start day. The last test reaches the same campaign from the Home screen's campaign tab after
 * login.
 */
package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A campaign's detail with its stages; the entry opens sign-up or the sign-up shown. */
public class ActivityDetailsActivityTest extends AppTest {

  static ActivityDetailsActivity open() {
    // open() is reused by the ranking and sign-up tests to reach the same campaign.
    return launch(ActivityDetailsActivity.class, new Intent().putExtra("campaignId", "1"));
  }

  @Test
  public void campaignShowsItsStagesAndTheEntryOpensSignUp() {
    login();
    ActivityDetailsActivity activity = open();
    String shown = texts(activity);
    assertTrue(shown, shown.contains("初中数学挑战赛"));
    assertTrue(shown, shown.contains("限初中年级部"));
    assertTrue(shown, shown.contains("初赛：在线答题"));
    assertTrue(shown, shown.contains("按最好成绩排名。"));
    click(activity, R.id.ll_process_btn_1);
    assertEquals(ApplyActivity.class.getName(), started(activity).getComponent().getClassName());
  }

  @Test
  public void stagesAskForSignUpAndForTheirStartDay() {
    login();
    ActivityDetailsActivity activity = open();
    click(activity, R.id.ll_process_btn_2);
    assertEquals("未获得活动资格", ShadowToast.getTextOfLatestToast());
    // the third stage (决赛) opens later: second slot of the second row
    ViewGroup rows = activity.findViewById(R.id.ll_process_layout);
    rows.getChildAt(1).findViewById(R.id.ll_process_btn_2).performClick();
    assertEquals("尚未开始，无法参加", ShadowToast.getTextOfLatestToast());
  }

  /** The Home screen's campaign tab shows the campaign its banner names. */
  @Test
  public void homeCampaignTabShowsTheBannersCampaign() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    RadioButton tab = home.findViewById(R.id.rb_activi);
    assertEquals(View.VISIBLE, tab.getVisibility());
    // The tab is checked directly rather than clicked, and settle() runs before the page text is
    // read.
    tab.setChecked(true);
    settle();
    String shown = texts(home);
    assertTrue(shown, shown.contains("初中数学挑战赛") && shown.contains("初赛：在线答题"));
  }
}
