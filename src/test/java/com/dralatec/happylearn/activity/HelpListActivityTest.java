/*
 * Checks that the help list shows its questions and that tapping a row starts the detail screen
 * with that question's id. The detail screen then shows the title and answer. An id the server
 * doesn't know yields the server's error message as a toast.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Help center: the list, a tap opens the answer. */
public class HelpListActivityTest extends AppTest {

  @Test
  public void tappedQuestionShowsItsAnswer() {
    HelpListActivity activity = launch(HelpListActivity.class);
    RecyclerView list = activity.findViewById(R.id.rv_help);
    assertTrue(texts(list).contains("视频无法播放怎么办？"));
    // Tapping position 1 must start the detail screen with id "2", the question checked above.
    tap(list, 1);
    Intent next = started(activity);
    assertEquals("2", next.getStringExtra("id"));
    HelpDetailActivity detail = launch(HelpDetailActivity.class, next);
    assertEquals("视频无法播放怎么办？", ((TextView) detail.findViewById(R.id.tv_help_title)).getText().toString());
    assertTrue(((TextView) detail.findViewById(R.id.tv_help_content)).getText().toString().startsWith("请检查网络连接"));
  }

  @Test
  public void unknownQuestionShowsTheServersMessage() {
    // Id 99 has no seeded help entry, so the detail request fails.
    launch(HelpDetailActivity.class, new Intent().putExtra("id", "99"));
    assertEquals("获取帮助详情失败，帮助不存在", ShadowToast.getTextOfLatestToast());
  }
}
