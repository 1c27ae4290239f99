/*
 * Walks a quiz stage from its introduction through sign-up, the start button and countdown, three
 * answered questions and the end screen's score and remaining chances. It also covers the refused
 * start, the vote page, the best score and a share that gives one more chance. signedUp() and
 * start() are static so the recording tests reuse them, and signedUp() must run before any stage
 * that needs enrolment. The processId extra picks the stage: 1 is a quiz, 4 is a vote and 5 has a
 * best score, as the assertions expect.
 */
package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.ThirdShareActivity;
import com.dralatec.happylearn.activity.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A quiz stage, from its introduction through the countdown and the questions to the score. */
public class TestIntroduceActivityTest extends AppTest {

  /**
   * Logs in, submits the sign-up form for the seeded mobile and confirms the dialog, so the
   * account holds the stage's qualification before a quiz is started.
   */
  static void signedUp() {
    login();
    ApplyActivity form = ApplyActivityTest.form();
    ApplyActivityTest.signUp(form, "王小明", MOBILE);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settle();
  }

  /** The stage's introduction, started, until the question screen opens after the countdown. */
  static TestQuestionActivity start(String processId) {
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", processId));
    click(intro, R.id.tv_start);
    // Advancing the main looper six virtual seconds lets the countdown run out, so the
    // introduction has started the question screen before it is launched.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    return launch(TestQuestionActivity.class, started(intro));
  }

  @Test
  public void quizAnsweredRightScoresFullMarks() {
    signedUp();
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "1"));
    // Before any attempt the start button shows three chances left.
    assertTrue(texts(intro).contains("马上开始(剩余3次机会)"));
    TestQuestionActivity quiz = start("1");
    // Each pass picks answer A and submits, moving the counter from 1/3 to 3/3. Answering A
    // throughout is what earns the full 100.
    for (String count : new String[]{"1/3", "2/3", "3/3"}) {
      assertTrue(texts(quiz).contains(count));
      click(quiz, R.id.a_select);
      click(quiz, R.id.tv_submit);
    }
    String shown = texts(launch(TestEndActivity.class, started(quiz)));
    // The end screen shows 100, and the chances drop from 3 to 2 because one attempt was used.
    assertTrue(shown, shown.contains("100") && shown.contains("再来一次（剩余2次）"));
  }

  @Test
  public void quizWithoutSignUpIsRefused() {
    login();
    start("1");
    // Without signedUp() the start is refused with this toast.
    assertEquals("未获得活动资格", ShadowToast.getTextOfLatestToast());
  }

  /** A vote stage opens its page in the web screen. */
  @Test
  public void voteStageOpensItsPage() {
    login();
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "4"));
    assertTrue(texts(intro).contains("为喜欢的作品投票。"));
    click(intro, R.id.tv_start);
    WebViewActivity web = launch(WebViewActivity.class, started(intro));
    WebView page = web.findViewById(R.id.webView1);
    // A vote stage starts the web screen instead of the countdown, and the stage's page URL is the
    // last one loaded.
    assertEquals("https://www.learnapp.example/vote", shadowOf(page).getLastLoadedUrl());
  }

  /** The best score of a stage. */
  @Test
  public void bestScoreIsShown() {
    login();
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "5"));
    // The score icon starts the score screen, which is expected to show 80 for stage 5.
    click(intro, R.id.iv_show_score);
    ShowScoreActivity score = launch(ShowScoreActivity.class, started(intro));
    assertEquals("80", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
  }

  @Test
  public void outOfChancesASharingGivesOneMore() {
    signedUp();
    // Built with a controller rather than launch, so the test can later drive this same instance
    // back through its lifecycle.
    ActivityController<TestIntroduceActivity> screen = Robolectric.buildActivity(TestIntroduceActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TestIntroduceActivity.class).putExtra("processId", "1")).setup();
    settle();
    TestIntroduceActivity intro = screen.get();
    // Three full attempts, each with three questions answered A, use up all three chances.
    for (int attempt = 0; attempt < 3; attempt++) {
      click(intro, R.id.tv_start);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
      TestQuestionActivity quiz = launch(TestQuestionActivity.class, started(intro));
      for (int question = 0; question < 3; question++) {
        click(quiz, R.id.a_select);
        click(quiz, R.id.tv_submit);
      }
    }
    // back on the introduction, it reloads
    screen.pause().stop().restart().start().resume();
    settle();
    assertTrue(texts(intro).contains("分享获得一次新答题机会"));
    click(intro, R.id.tv_start);
    // With no chances left, start opens a share popup, and tapping the friend target starts the
    // share screen.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_friend).performClick();
    ThirdShareActivity share = launch(ThirdShareActivity.class, started(intro));
    // Waits until the introduction shows one chance again, which the share is expected to grant.
    settleUntil(() -> texts(intro).contains("马上开始(剩余1次机会)"));
    assertTrue(share.isFinishing());
    assertTrue(texts(intro).contains("马上开始(剩余1次机会)"));
  }
}
