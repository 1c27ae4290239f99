/*
 * Tests the topic detail screen: course and task listing, opening a task, downloading a course's
 * video, an unknown topic id, an unbought topic's price, and the download dialog's refusals.
 * topic() and download() are shared helpers that other test classes reuse to reach a loaded topic
 * and a cached video file.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.dialog.FileDialog;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Topic detail, download of its videos, a copied share code. */
public class TopicDetailActivityTest extends AppTest {

  public static TopicDetailActivity topic(String lessonId) {
    HomeActivity home = HomeActivityTest.home();
    TopicDetailActivity topic = launch(TopicDetailActivity.class, new Intent().putExtra("id", lessonId));
    // The wait ends on text from the topic's content, so topic() only suits topics whose content
    // includes 求根公式.
    settleUntil(() -> texts(topic).contains("求根公式"));
    return topic;
  }

  /** Picks the topic's first course in the download dialog and starts caching it; returns its video file. */
  public static File download(TopicDetailActivity topic) {
    click(topic, R.id.iv_down);
    settleUntil(() -> ShadowDialog.getLatestDialog() instanceof FileDialog);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView courses = dialog.findViewById(R.id.lv_kecheng);
    // performItemClick with a null view picks course 0 as if its row were tapped.
    courses.performItemClick(null, 0, 0);
    dialog.findViewById(R.id.bt_opencache).performClick();
    // The expected name puts 1011 in parentheses before the task id 10111; the helper returns once
    // that file exists.
    File video = new File(FileHelper.getFileDefaultPath() + "/(1011)10111.mp4");
    settleUntil(video::exists);
    return video;
  }

  @Test
  public void topicShowsItsCoursesAndACourseOpensToItsTasks() {
    TopicDetailActivity topic = topic("101");
    String shown = texts(topic);
    // Before expanding, the course 配方法 is listed but its task 配方法讲解 is not.
    assertTrue(shown, shown.contains("初中数学") && shown.contains("配方法") && !shown.contains("配方法讲解"));
    // findViewById returns the first match in the tree, so this expands the first course's row.
    topic.findViewById(R.id.rv_lesson_list).findViewById(R.id.ll_up).performClick();
    settle();
    assertTrue(texts(topic), texts(topic).contains("配方法讲解"));
    // 第一个课程的任务列表在第一个课程之下
    ViewGroup tasks = (ViewGroup) ((ViewGroup) topic.findViewById(R.id.rv_lesson_list).findViewById(R.id.ll_main)).getChildAt(0);
    // The task list is the last child of the first course's container; tapping position 0 opens
    // its first task, 10111.
    tap((RecyclerView) tasks.getChildAt(tasks.getChildCount() - 1).findViewById(R.id.recyclerview), 0);
    Intent next = started(topic);
    assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("10111", next.getStringExtra("task_id"));
  }

  @Test
  public void eachCourseHoldsOneTaskList() {
    RecyclerView courses = topic("101").findViewById(R.id.rv_lesson_list);
    // 每个课程下只有一份任务列表
    for (int i = 0; i < courses.getChildCount(); i++) {
      // Each course row's ll_main holds a container that must have exactly one child, so each
      // course carries a single task list.
      ViewGroup tasks = (ViewGroup) ((ViewGroup) courses.getChildAt(i).findViewById(R.id.ll_main)).getChildAt(0);
      assertEquals(1, tasks.getChildCount());
    }
  }

  @Test
  public void chosenCourseVideoIsDownloaded() {
    File video = download(topic("101"));
    // 32 * 1024 = 32768 bytes, the full size the test expects for the downloaded video.
    assertEquals(32 * 1024, video.length());
  }

  @Test
  public void unknownTopicShowsTheServersMessage() {
    HomeActivityTest.home();
    launch(TopicDetailActivity.class, new Intent().putExtra("id", "999"));
    settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unboughtTopicShowsItsPrice() {
    HomeActivityTest.home();
    TopicDetailActivity topic = launch(TopicDetailActivity.class, new Intent().putExtra("id", "102"));
    settleUntil(() -> texts(topic).contains("全等的判定"));
    assertTrue(texts(topic), texts(topic).contains("购买专题\u00a0\u00a0￥99.00"));
  }

  @Test
  public void downloadDialogRefusesVipCoursesAndAnEmptyChoice() {
    HomeActivityTest.home();
    // 付费专题“全等三角形”，未购买、非会员
    TopicDetailActivity topic = launch(TopicDetailActivity.class, new Intent().putExtra("id", "102"));
    click(topic, R.id.iv_down);
    settleUntil(() -> ShadowDialog.getLatestDialog() instanceof FileDialog);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((ListView) dialog.findViewById(R.id.lv_kecheng)).performItemClick(null, 0, 0);
    assertEquals("该课程内存在VIP视频，请先办理VIP或购买专题", ShadowToast.getTextOfLatestToast());
    dialog.findViewById(R.id.bt_opencache).performClick();
    assertEquals("您未选中需要下载的课程", ShadowToast.getTextOfLatestToast());
    // Neither refusal closes the dialog.
    assertTrue(dialog.isShowing());
  }
}
