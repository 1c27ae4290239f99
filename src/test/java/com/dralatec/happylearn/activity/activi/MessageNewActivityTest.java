/*
 * Drives the message center opened from the mine screen. It waits for the three seeded messages to
 * be listed, checks their order and read marks, and posts a server code through EventBus to check
 * the repeat-login dialog. open() stores the list view in rows, which unread() then scans, so
 * every test calls open() first.
 */
package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralatec.happylearn.EventBus.EventBusUtil;
import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The message center; a pushed server code routed through EventBus. */
public class MessageNewActivityTest extends MineTest {

  private ListView rows;

  private MessageNewActivity open() {
    MessageNewActivity activity = openFromMine(R.id.ll_message_center, MessageNewActivity.class);
    rows = activity.findViewById(R.id.lv_data);
    // Waiting for three rows means all messages are loaded before any test reads the rows or
    // counts unread marks.
    settleUntil(() -> rows.getChildCount() == 3);
    return activity;
  }

  /**
   * Counts the rows whose unread mark is visible. With three fresh messages it returns 3, and
   * after marking all read it returns 0.
   */
  private int unread() {
    int n = 0;
    for (int i = 0; i < rows.getChildCount(); i++) {
      n += rows.getChildAt(i).findViewById(R.id.iv_is_read).getVisibility() == View.VISIBLE ? 1 : 0;
    }
    return n;
  }

  @Test
  public void messagesListedNewestFirstAndAllMarkedRead() {
    MessageNewActivity activity = open();
    assertTrue(texts(rows.getChildAt(0)).contains("配方法讲解等你来学。"));
    assertTrue(texts(rows.getChildAt(0)).contains("2024-09-03 08:00"));
    assertEquals(3, unread());
    // The title bar's right button marks every message read, so the count drops from 3 to 0.
    click(activity, R.id.tv_title_right);
    assertEquals(0, unread());
  }

  @Test
  public void tapMarksReadAndOpensTheTopic() {
    MessageNewActivity activity = open();
    // Tapping the second row marks only that message read (3 to 2) and starts the topic screen
    // with the message's id, "101".
    rows.getChildAt(1).performClick();
    settle();
    assertEquals(2, unread());
    Intent next = startedOf(activity, TopicDetailActivity.class);
    assertEquals("101", next.getStringExtra("id"));
  }

  @Test
  public void pushedRepeatLoginShowsTheNotice() {
    open();
    // The JSON is parsed into BaseJson and broadcast as a pushed server reply would be. Code -3 is
    // the case the screen must answer with the notice dialog checked below.
    EventBusUtil.sendEventBroadCast(new Gson().fromJson("{\"code\":-3,\"message\":\"1700000000000\"}", BaseJson.class));
    settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue(texts(dialog.getWindow().getDecorView()).contains("在其他设备登录"));
  }
}
