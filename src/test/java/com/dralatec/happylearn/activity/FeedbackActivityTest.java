/*
 * Checks that submitted feedback reaches the server as one request with the user id, the text and
 * the platform, then toasts success and finishes the screen. It also checks that input is capped
 * at 150 characters, with a counter and a warning toast.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback. */
public class FeedbackActivityTest extends AppTest {

  @Test
  public void feedbackIsSentAndTheScreenCloses() {
    login();
    FeedbackActivity activity = launch(FeedbackActivity.class);
    type(activity, R.id.et_feedback_content, "视频加载有点慢");
    // The counter reads typed/150, and the typed text is seven characters long.
    assertEquals("7/150", ((TextView) activity.findViewById(R.id.tv_limit)).getText().toString());
    click(activity, R.id.tv_submit);
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("[{\"uid\":1001,\"contents\":\"视频加载有点慢\",\"contact\":\"android\"}]", server.kept("feedback"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void textIsCutAt150Characters() {
    // No login here: only the length limit is exercised, without submitting.
    FeedbackActivity activity = launch(FeedbackActivity.class);
    // Fills a 160-char array with '\0' and replaces each with one character, giving 160
    // characters; the field must end up at 150.
    type(activity, R.id.et_feedback_content, new String(new char[160]).replace('\0', '字'));
    assertEquals(150, ((TextView) activity.findViewById(R.id.et_feedback_content)).getText().length());
    assertEquals("150/150", ((TextView) activity.findViewById(R.id.tv_limit)).getText().toString());
    assertEquals("最多只能输入150字，请重新输入", ShadowToast.getTextOfLatestToast());
  }
}
