/*
 * Checks the home feed's 查看全部 link. It is hidden for the default division and shown after
 * switching to the junior-school division. It opens TopicListActivity, whose second row opens
 * topic 102.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** A subject's topics, opened from the home feed's "查看全部". */
public class TopicListActivityTest extends AppTest {

  @Test
  public void findAllListsTheSubjectsTopicsAndOpensOne() {
    HomeActivity home = HomeActivityTest.home();
    // 高中部的科目只有一两个专题：没有“查看全部”
    assertEquals(View.GONE, home.findViewById(R.id.ll_main_recy).findViewById(R.id.ll_find_all).getVisibility());
    HomeActivityTest.chooseDivision(home, R.id.rl_junior_school);
    settleUntil(() -> texts(home).contains("初中英语"));
    home.findViewById(R.id.ll_main_recy).findViewById(R.id.ll_find_all).performClick();
    Intent intent = started(home);
    // TopicListActivity is launched with the intent the home screen started.
    TopicListActivity list = launch(TopicListActivity.class, intent);
    String shown = texts(list);
    assertTrue(shown, shown.contains("初中数学") && shown.contains("全等三角形") && shown.contains("勾股定理"));
    // Position 1 is the list's second row; its intent carries the topic id "102" under "id".
    tap((RecyclerView) list.findViewById(R.id.recyclerview), 1);
    Intent next = started(list);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("102", next.getStringExtra("id"));
  }
}
