/*
 * Plays a local video path in TryWatchActivity the way the offline list opens it. It then checks
 * that back finishes the screen and stops playback, and that a second back while closing still
 * leaves it finishing.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jzvd.JZVideoPlayer;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player screen plays the video it is given (as the offline list opens it) and back leaves it. */
public class TryWatchActivityTest extends AppTest {

  @Test
  public void startPlaysTheGivenVideoAndBackLeaves() {
    String video = "/sdcard/FileDownloader/(1011)10111.mp4";
    // Robolectric's media player shadow needs media info registered for a data source; here it
    // gets a 120 000 ms (two-minute) duration and a preparation delay of 0, so preparing completes
    // at once.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(120_000, 0));
    TryWatchActivity activity = launch(TryWatchActivity.class,
        new Intent().putExtra("VIDEO_URL", video).putExtra("taskId", "10111").putExtra("pauseTime", "0"));
    JZVideoPlayer player = activity.findViewById(R.id.try_watch_video);
    click(activity, R.id.start);
    assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
    click(activity, R.id.back);
    assertTrue(activity.isFinishing());
    assertTrue(player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING);
  }

  @Test
  public void backTwiceWhileClosingLeavesOnce() {
    // No media info is registered for this path; the test never starts playback.
    TryWatchActivity activity = launch(TryWatchActivity.class, new Intent().putExtra("VIDEO_URL", "/sdcard/a.mp4"));
    click(activity, R.id.back);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
