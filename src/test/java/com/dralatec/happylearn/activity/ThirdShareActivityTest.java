/*
 * Covers the share popup on task and topic screens. Sharing to the friends circle starts
 * ThirdShareActivity with PLAT "FRIENDS" and then unlocks the task's video. The copy entry puts a
 * share text with the item's id, type and URL-encoded nickname on the clipboard. tap() clicks a
 * view inside the most recently shown popup window.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a task; a share to WeChat Moments unlocks a share-to-unlock video. */
public class ThirdShareActivityTest extends AppTest {

  static void tap(int id) {
    // Robolectric's application shadow returns the latest popup window; tap() fails if none has
    // been shown.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(id).performClick();
    settle();
  }

  @Test
  public void sharingToMomentsUnlocksTheVideo() {
    login();
    TaskActivity task = launch(TaskActivity.class, new Intent().putExtra("id", "1021").putExtra("task_id", "10212"));
    click(task, R.id.btn_share_unlock);
    tap(R.id.rl_friend);
    Intent share = started(task);
    assertEquals(ThirdShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals("FRIENDS", share.getStringExtra("PLAT"));
    ThirdShareActivity activity = launch(ThirdShareActivity.class, share);
    // ThirdShareActivity finishes itself once the share is handled, so the test waits for that.
    settleUntil(activity::isFinishing);
    assertTrue(activity.isFinishing());
    // the task page hears of the unlock; past its notice the video shows
    tap(R.id.btn_sure);
    assertEquals(View.GONE, task.findViewById(R.id.ll_trailers_finish).getVisibility());
  }

  @Test
  public void copyingTheCodePutsItOnTheClipboard() {
    login();
    TaskActivity task = launch(TaskActivity.class, new Intent().putExtra("id", "1011").putExtra("task_id", "10112"));
    click(task, R.id.iv_share);
    tap(R.id.rl_copy);
    assertEquals("口令已复制，快去粘贴吧~", ShadowToast.getTextOfLatestToast());
    String text = com.dralatec.happylearn.utils.ClipboardUtil.getClipContent();
    assertTrue(text, text.contains("配方法练习") && text.contains("id=10112") && text.contains("type=3"));
  }

  @Test
  public void copiedTopicLinkCarriesTheNicknameEncoded() throws Exception {
    TopicDetailActivity topic = TopicDetailActivityTest.topic("101");
    click(topic, R.id.iv_share);
    tap(R.id.rl_copy);
    String text = com.dralatec.happylearn.utils.ClipboardUtil.getClipContent();
    // URLEncoder with UTF-8 turns each CJK character into three %XX escapes, so a four-character
    // nickname becomes twelve. The trailing space after type=1 marks where the link ends in the
    // copied text.
    assertTrue(text, text.contains("share?id=101&userId=1001&nick=" + URLEncoder.encode("小明同学", "UTF-8") + "&type=1 "));
  }
}
