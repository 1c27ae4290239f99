/*
 * Plays task videos on TaskActivity and checks the unlock rules. A locked video stops after its
 * one-minute trial and offers membership, a free one plays on and reports watch time, and a
 * share-locked one shows only the share panel. Before each test the two playable videos are
 * registered with the shadow media player and isPlayTips is cleared. play launches a task and
 * dismisses the mobile-data notice, and watch advances the paused main looper, which moves
 * playback time forward.
 */
package com.dralatec.happylearn.fragment;

import static org.junit.Assert.assertEquals;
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
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.view.VideoUiView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.JZVideoPlayer;

import standin.StandInServer;

/** A task's video with its unlock gates; the try-watch minute of the player (cn.jzvd, VideoUiView). */
public class TaskVideoUIHelperTest extends AppTest {

  @Before
  public void videos() {
    HappyLearnApplication.isPlayTips = 0;
    // Only 10214 and 10211 get media, because 10212 is share-locked and never plays.
    for (String id : new String[]{"10214", "10211"}) {
      Uri uri = Uri.parse("https://media.cdn-host.example/v/" + id + ".mp4");
      // 5 * 60 * 1000 = 300 000 ms, five minutes, longer than either test watches (at most 181 s),
      // so no clip ends.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
          new ShadowMediaPlayer.MediaInfo(5 * 60 * 1000, 0));
    }
  }

  /** Opens the task on mobile data and answers the data-charge notice with "继续播放". */
  static TaskActivity play(String periodId, String taskId) {
    TaskActivity activity = launch(TaskActivity.class, new Intent().putExtra("id", periodId).putExtra("task_id", taskId));
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在使用非Wi-Fi网络"));
    // The cancel button is the keep-playing choice, so playback goes on over mobile data.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
    settle();
    return activity;
  }

  static void watch(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** Volley's answers that wait on the paused main looper (Looper.dump lists its queue). */
  static int queuedAnswers() {
    StringBuilder queue = new StringBuilder();
    Looper.getMainLooper().dump(queue::append, "");
    // The limit -1 keeps trailing empty pieces, so there is always one more piece than matches. A
    // dump naming ExecutorDelivery twice splits into 3 pieces and gives 2.
    return queue.toString().split("ExecutorDelivery", -1).length - 1;
  }

  @Test
  public void lockedVideoStopsAfterTheTryMinuteAndOffersMembership() {
    login();
    TaskActivity activity = play("1021", "10214");
    VideoUiView player = activity.findViewById(R.id.jc_video);
    assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
    assertEquals("试看1分钟，开通会员观看完整视频", ((TextView) player.findViewById(R.id.ll_1_minute)).getText().toString());
    watch(50);
    assertEquals(View.GONE, activity.findViewById(R.id.ll_trailers_finish).getVisibility());
    // 50 + 11 = 61 s, just past the 60-second trial, so the trial-finished panel appears only
    // after this step.
    watch(11);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_trailers_finish).getVisibility());
    // The player is hidden and set back to its normal state, not left paused.
    assertEquals(View.INVISIBLE, player.getVisibility());
    assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    click(activity, R.id.btn_buy_vip_unlock);
    assertEquals(MemberActivity.class.getName(), started(activity).getComponent().getClassName());
  }

  @Test
  public void freeVideoPlaysPastTheTryMinute() {
    login();
    TaskActivity activity = play("1021", "10211");
    VideoUiView player = activity.findViewById(R.id.jc_video);
    watch(90);
    assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
    assertEquals(View.GONE, activity.findViewById(R.id.ll_trailers_finish).getVisibility());
    // 播满 3 分钟上报一次观看时长（秒）
    watch(91);
    settle();
    String kept = server.kept("users");
    assertTrue(kept, kept.contains("{\"taskId\":\"10211\"") && kept.contains("\"seconds\":180}"));
  }

  @Test
  public void shareToUnlockVideoShowsOnlyTheSharePanel() {
    login();
    TaskActivity activity = launch(TaskActivity.class, new Intent().putExtra("id", "1021").putExtra("task_id", "10212"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
    assertTrue(texts(activity).contains("分享给好友即可解锁本视频"));
    assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, ((VideoUiView) activity.findViewById(R.id.jc_video)).currentState);
  }

  @Test
  public void taskShowsWhenThePlayAdvertRequestFails() throws Exception {
    login();
    TaskActivity activity = launch(TaskActivity.class, new Intent().putExtra("id", "1021").putExtra("task_id", "10211"));
    // Stopping the server makes the requests fired by the next tap fail.
    StandInServer.stop();
    activity.findViewById(R.id.tv_next).performClick();
    // the next task's two adverts and card count fail at once; the failures wait on the paused main looper
    for (int i = 0; i < 250 && queuedAnswers() < 3; i++) {
      Thread.sleep(20);
    }
    // the server is back before they are delivered (a fresh one: the task is fetched without the login)
    server = StandInServer.start();
    settle();
    // Even with those requests failed, the share-locked task's panel and text must show.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
    assertTrue(texts(activity).contains("分享给好友即可解锁本视频"));
  }
}
