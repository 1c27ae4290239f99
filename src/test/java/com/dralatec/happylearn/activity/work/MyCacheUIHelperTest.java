/*
 * Follows a downloaded video from the topic screen to the cache page and back to playback. The
 * topic's video is downloaded with TopicDetailActivityTest's helper. The download dialog's
 * manage-cache button then switches the already-launched home screen to its cache list. Tapping
 * the cached course starts VideoActivity for period 1011, and tapping the video there must start
 * TryWatchActivity with the downloaded file's path, which shows that it plays from local storage.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.HomeActivityTest;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.TopicDetailActivityTest;
import com.dralatec.happylearn.activity.TryWatchActivity;
import com.dralatec.happylearn.activity.VideoActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Offline cache: the download dialog's "管理缓存" opens My-learning's cache page; a cached video plays. */
public class MyCacheUIHelperTest extends AppTest {

  @Test
  public void cachedCourseIsListedAndItsVideoPlaysOffline() {
    HomeActivity home = HomeActivityTest.home();
    TopicDetailActivity topic = launch(TopicDetailActivity.class, new Intent().putExtra("id", "101"));
    File video = TopicDetailActivityTest.download(topic);
    click(topic, R.id.iv_down);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.bt_administrationcache).performClick();
    // The cache list sits inside home's ll_layout container, so it is looked up there and not on
    // the topic screen.
    ListView cached = home.findViewById(R.id.ll_layout).findViewById(R.id.listView);
    settleUntil(() -> texts(cached).contains("配方法"));
    assertTrue(texts(cached), texts(cached).contains("已缓存"));
    cached.getChildAt(0).performClick();
    // The course row belongs to home, so the next screen is taken from what home started, not from
    // the topic screen.
    Intent intent = started(home);
    assertEquals("1011", intent.getStringExtra("PeriodId"));
    VideoActivity videos = launch(VideoActivity.class, intent);
    ListView list = videos.findViewById(R.id.listView);
    assertTrue(texts(list), texts(list).contains("配方法讲解"));
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent play = started(videos);
    assertEquals(TryWatchActivity.class.getName(), play.getComponent().getClassName());
    // The extra must equal the local file path returned by the download helper.
    assertEquals(video.getPath(), play.getStringExtra("VIDEO_URL"));
  }
}
