/*
 * Covers the learning history list on the home screen's learning tab. history first launches a
 * task screen for period 1011 and task 10111, so the topic counts as studied. It then switches to
 * the tab and waits for the topic to appear in the list. One test opens the listed topic and
 * expects the topic detail screen with id 101; the other removes the topic through the long-press
 * popup.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.HomeActivityTest;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Learning history, the default page of the "我的学习" tab. */
public class LearningHistoryUIHelperTest extends AppTest {

  /** Studies "配方法讲解" once and opens the "我的学习" tab on its history. */
  private static ListView history(HomeActivity home) {
    // The task screen is launched apart from home. Only its effect of recording the study is
    // needed, so the instance is not kept.
    launch(TaskActivity.class, new Intent().putExtra("id", "1011").putExtra("task_id", "10111"));
    click(home, R.id.rb_learning);
    ListView list = home.findViewById(R.id.lv_data);
    settleUntil(() -> texts(list).contains("一元二次方程"));
    return list;
  }

  @Test
  public void aStudiedTopicIsListedAndOpens() {
    HomeActivity home = HomeActivityTest.home();
    ListView list = history(home);
    assertTrue(texts(list), texts(list).contains("一元二次方程"));
    // Position 1 is clicked together with its child view, so the listener gets the same view and
    // position a real tap would give.
    list.performItemClick(list.getChildAt(1), 1, 0);
    Intent next = started(home);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("id"));
  }

  @Test
  public void longPressRemovesATopicFromTheHistory() {
    ListView list = history(HomeActivityTest.home());
    // The long-click listener is called directly, and the popup it opens is then taken as the
    // application's latest popup window.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    menu.getContentView().findViewById(R.id.popup_button).performClick();
    // Waiting for the topic to leave the list keeps the toast and text assertions from running
    // before the removal is done.
    settleUntil(() -> !texts(list).contains("一元二次方程"));
    assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    assertFalse(texts(list).contains("一元二次方程"));
  }
}
