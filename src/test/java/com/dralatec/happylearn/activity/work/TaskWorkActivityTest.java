/*
 * Works through a homework's practice and video parts on TaskWorkActivity. choose is shared with
 * the composite test. The practice test answers and submits, then checks that the homework list
 * counts one of two questions. The video test registers a 10-second clip with the shadow media
 * player and runs the main looper past its end, then checks that one of two videos is counted.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A homework's practice exercises, each answered and sent, and its videos watched. */
public class TaskWorkActivityTest extends AppTest {

  /**
   * Only the first view showing the option text is used, so that text must be unique on screen.
   * The tap goes to its direct parent, not up a climb as in openRow, so the text must sit directly
   * inside the clickable view.
   */
  static void choose(android.app.Activity activity, String option) {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
    ((View) found.get(0).getParent()).performClick();
  }

  @Test
  public void practiceAnswerIsCheckedAndCountsInTheHomework() {
    login();
    Intent next = MyWorkListActivityTest.openRow("同步练习");
    assertEquals(TaskWorkActivity.class.getName(), next.getComponent().getClassName());
    TaskWorkActivity work = launch(TaskWorkActivity.class, next);
    assertEquals("配方法练习", ((TextView) work.findViewById(R.id.tv_title)).getText().toString());
    choose(work, "x=3 或 x=-1");
    click(work, R.id.btn_comit);
    assertTrue(texts(work).contains("回答正确"));
    String shown = texts(launch(MyWorkListActivity.class));
    assertTrue(shown, shown.contains("1/2道题"));
  }

  @Test
  public void shareAfterAFailedLoadKeepsTheScreenOpen() {
    login();
    // Launched with no extras, the screen has nothing to load by, and the share tap must still
    // leave it open.
    TaskWorkActivity work = launch(TaskWorkActivity.class);
    click(work, R.id.iv_share);
    assertFalse(work.isFinishing());
  }

  @Test
  public void homeworkVideoWatchedToTheEndCounts() {
    login();
    // isPlayTips is static and TaskVideoUIHelperTest sets it to 0, so each test sets the value it
    // needs.
    HappyLearnApplication.isPlayTips = 1;
    // MediaInfo(10000, 0) gives the clip a 10 000 ms duration and no preparation delay, so 11 s of
    // looper time carries playback past its end.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
        Uri.parse("https://media.cdn-host.example/v/10111.mp4")), new ShadowMediaPlayer.MediaInfo(10000, 0));
    TaskWorkActivity work = launch(TaskWorkActivity.class, MyWorkListActivityTest.openRow("视频学习"));
    assertEquals("配方法讲解", ((TextView) work.findViewById(R.id.tv_title)).getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    settle();
    String shown = texts(launch(MyWorkListActivity.class));
    assertTrue(shown, shown.contains("1/2个视频"));
  }
}
