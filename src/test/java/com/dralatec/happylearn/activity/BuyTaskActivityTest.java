/*
 * Walks from the home screen's Mine tab into the purchased-topics list and waits for the list to
 * fill. It then taps the first row and presses the buy-again button in the popup that appears. The
 * test passes only if the topic detail screen is started with topic id 102 and the buy-again
 * marker extra.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Purchased topics from Mine; an expired one offers to buy it again. */
public class BuyTaskActivityTest extends AppTest {

  @Test
  public void expiredPurchaseOffersToBuyAgain() {
    HomeActivity home = HomeActivityTest.home();
    click(home, R.id.rb_mine);
    click(home, R.id.ll_buy_task);
    BuyTaskActivity bought = launch(BuyTaskActivity.class, started(home));
    RecyclerView list = bought.findViewById(R.id.recyclerview);
    // Rows arrive after the activity starts, so checking the list before it has children would see
    // it empty.
    settleUntil(() -> list.getChildCount() > 0);
    // 种子账号去年买过“全等三角形”，已过期
    assertTrue(texts(list), texts(list).contains("全等三角形"));
    tap(list, 0);
    // The buy-again button sits in a popup window, not in the activity's view tree, so it is taken
    // from Robolectric's record of the latest popup.
    PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(R.id.btn_buy_again).performClick();
    Intent next = started(bought);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("102", next.getStringExtra("id"));
    assertEquals("FROM_BUY_AGAIN", next.getStringExtra("FROM_BUY_AGAIN"));
  }
}
