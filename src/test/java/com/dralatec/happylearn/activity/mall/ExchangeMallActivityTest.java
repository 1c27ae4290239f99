/*
 * Drives the exchange mall: the goods grid, redeeming an item through its details screen and
 * confirm dialog, and the exchange record list. goods() opens the mall and stores it in the mall
 * field, and redeem and the record test use that field to find the screens the mall started, so
 * goods() must run before either reads mall. redeem stops waiting once a toast has appeared or the
 * details screen is finishing, which covers both a refused and an accepted exchange.
 */
package com.dralatec.happylearn.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse the mall, redeem goods, exchange records. */
public class ExchangeMallActivityTest extends MineTest {

  /**
   * Set by goods() and null until it runs, so helpers reading it depend on that order.
   */
  private ExchangeMallActivity mall;

  private GridView goods() {
    mall = openFromMine(R.id.ll_exchange, ExchangeMallActivity.class);
    GridView grid = mall.findViewById(R.id.gv_list);
    settleUntil(() -> grid.getChildCount() > 0);
    return grid;
  }

  /** Taps the view, or the first view under it that takes taps (the adapter wraps its rows). */
  private static boolean tap(View view) {
    // A view with its own listener takes the tap directly. Otherwise its children are searched
    // depth first, and the first one that accepts the tap ends the search. A leaf with no listener
    // yields false.
    if (view.hasOnClickListeners()) {
      return view.performClick();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (tap(((ViewGroup) view).getChildAt(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /** Taps the goods and confirms the exchange. */
  private GoodsDetailsActivity redeem(String name) {
    GridView grid = goods();
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Every grid cell whose text holds the name is tapped, not only the first.
      if (texts(grid.getChildAt(i)).contains(name)) {
        tap(grid.getChildAt(i));
      }
    }
    GoodsDetailsActivity details = launch(GoodsDetailsActivity.class, startedOf(mall, GoodsDetailsActivity.class));
    settleUntil(() -> texts(details).contains("立即兑换"));
    click(details, R.id.tv_exchange);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settleUntil(() -> ShadowToast.getLatestToast() != null || details.isFinishing());
    return details;
  }

  @Test
  public void mallShowsTheBeansTabsAndSelectedGoods() {
    String shown = texts(goods().getRootView());
    assertTrue(shown, shown.contains("20") && shown.contains("学习用品") && shown.contains("卡券"));
    assertTrue(shown, shown.contains("快乐学习笔记本") && shown.contains("10 元专题抵用券"));
    assertFalse(shown, shown.contains("7 天会员体验卡"));
  }

  @Test
  public void redeemedGoodsShowsItsOrder() {
    GoodsDetailsActivity details = redeem("10 元专题抵用券");
    OrderDetailsActivity order = launch(OrderDetailsActivity.class, startedOf(details, OrderDetailsActivity.class));
    settleUntil(() -> texts(order).contains("支付金额"));
    assertTrue(texts(order), texts(order).contains("支付金额：10逆袭豆"));
  }

  @Test
  public void tooFewBeansIsRefused() {
    // With the account's beans this item is refused, so redeem's wait ends on the toast.
    redeem("快乐学习笔记本");
    assertEquals("逆袭豆不足", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void recordsListTheExchangeAndOpenIt() {
    redeem("10 元专题抵用券");
    click(mall, R.id.tv_record);
    ExchangeRecordListActivity records = launch(ExchangeRecordListActivity.class, startedOf(mall, ExchangeRecordListActivity.class));
    ListView rows = records.findViewById(R.id.lv_data);
    settleUntil(() -> rows.getChildCount() > 0);
    View row = rows.getChildAt(0);
    assertTrue(texts(row), texts(row).contains("10 元专题抵用券"));
    row.performClick();
    Intent next = startedOf(records, OrderDetailsActivity.class);
    // The first record carries id "1", and the order screen receives it as a string extra.
    assertEquals("1", next.getStringExtra("id"));
  }
}
