/*
 * Tests TaskActivity, which open() starts with a lesson id under "id" and an optional task under
 * "task_id". The tests cover moving to the next task, toggling a favourite, the prompt before a
 * composite test, checking an inline exercise, and reopening a lesson after text is copied. Each
 * test logs in first, and text() reads a TextView's content by id for the assertions.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.work.TestCompositeActivity;
import com.dralatec.happylearn.utils.ClipboardUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A lesson's task sequence; its inline quick exercise. */
public class TaskActivityTest extends AppTest {

  static TaskActivity open(String periodId, String taskId) {
    // taskId may be null, as in the first test; putExtra then stores a null String under
    // "task_id".
    return launch(TaskActivity.class, new Intent().putExtra("id", periodId).putExtra("task_id", taskId));
  }

  static String text(TaskActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void lessonGoesFromItsVideoToItsExercise() {
    login();
    TaskActivity activity = open("1011", null);
    assertEquals("配方法讲解", text(activity, R.id.tv_title));
    // The tv_next label follows the position: 下个任务 while another task follows, 学习完成 on the
    // lesson's last task.
    assertEquals("下个任务", text(activity, R.id.tv_next));
    click(activity, R.id.tv_next);
    assertEquals("配方法练习", text(activity, R.id.tv_title));
    assertEquals("学习完成", text(activity, R.id.tv_next));
  }

  @Test
  public void favouriteIsToggledOnTheServer() {
    login();
    TaskActivity activity = open("1011", "10111");
    click(activity, R.id.ll_selection);
    assertEquals("已收藏", text(activity, R.id.tv_seletction));
    assertEquals("成功", ShadowToast.getTextOfLatestToast());
    // the server keeps it: the task opened again shows it favoured
    assertEquals("已收藏", text(open("1011", "10111"), R.id.tv_seletction));
  }

  @Test
  public void aCompositeTestIsAskedForAndOpensItsScreen() {
    login();
    TaskActivity activity = open("1012", "10122");
    click(activity, R.id.tv_next);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否开始综合测验"));
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    // OK on the prompt both starts the composite test screen, with the task id under the key
    // "taskId", and finishes TaskActivity; cancel, in the next test, only finishes it.
    Intent next = started(activity);
    assertEquals(TestCompositeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("10123", next.getStringExtra("taskId"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void skippingTheLastTaskClosesTheLesson() {
    login();
    TaskActivity activity = open("1012", "10122");
    click(activity, R.id.tv_next);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
    assertTrue(activity.isFinishing());
  }

  /** An exercise is checked on the device and its explanation shown. */
  @Test
  public void quickExerciseIsCheckedAndExplained() {
    login();
    TaskActivity activity = open("1011", "10112");
    click(activity, R.id.btn_comit);
    // Submitting with no option chosen is refused with a toast.
    assertEquals("请选择内容", ShadowToast.getTextOfLatestToast());
    ArrayList<View> options = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(options, "x=-3 或 x=1", View.FIND_VIEWS_WITH_TEXT);
    ((View) options.get(0).getParent()).performClick();
    click(activity, R.id.btn_comit);
    String shown = texts(activity);
    assertTrue(shown, shown.contains("回答错误"));
  }

  @Test
  public void copiedTextWithAPercentSignLeavesTheLessonOpen() {
    login();
    open("1011", "10111");
    ClipboardUtil.copy("原价 type 100% 退款");
    // Opening the lesson again after the copy must still show the task's title, so copied text
    // containing % and "type" leaves it open.
    assertEquals("配方法讲解", text(open("1011", "10111"), R.id.tv_title));
  }
}
