/*
 * Opens topic 102 after login and goes from its pay button to the purchase screen. An Alipay
 * payment left unpaid must toast failure, and choosing WeChat without the app installed must ask
 * for it to be installed. A voucher exchanged in the mall must show as usable and lower the price.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy a topic from its detail screen (the payment stand-ins answer unpaid). */
public class ProjectBuyActivityTest extends AppTest {

  private ProjectBuyActivity open() {
    login();
    TopicDetailActivity topic = launch(TopicDetailActivity.class, new Intent().putExtra("id", "102"));
    // Waits for the topic title so the pay button acts on loaded topic data.
    settleUntil(() -> texts(topic).contains("全等三角形"));
    click(topic, R.id.topic_pay);
    return launch(ProjectBuyActivity.class, MineTest.startedOf(topic, ProjectBuyActivity.class));
  }

  @Test
  public void alipayLeftUnpaidShowsFailure() {
    ProjectBuyActivity activity = open();
    assertTrue(texts(activity), texts(activity).contains("¥99.00"));
    click(activity, R.id.tv_pay);
    // The payment result comes back asynchronously, hence waiting for the failure toast.
    settleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void wechatNotInstalledIsTold() {
    ProjectBuyActivity activity = open();
    click(activity, R.id.iv_wxpay);
    click(activity, R.id.tv_pay);
    assertEquals("亲，请先安装微信", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void voucherFromTheMallLowersThePrice() {
    login();
    // The voucher is exchanged before the purchase screen opens, so that screen's count of usable
    // vouchers includes it.
    MineTest.exchange("2");
    ProjectBuyActivity activity = open();
    assertTrue(texts(activity), texts(activity).contains("1张可用"));
    click(activity, R.id.ll_coupons);
    // The voucher list sits in a dialog; settle() lets its rows load before the last one is
    // picked.
    ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
    settle();
    cards.getChildAt(cards.getChildCount() - 1).performClick();
    settle();
    // ¥99.00 less the chosen voucher must show as ¥89.00, a drop of ten.
    assertTrue(texts(activity), texts(activity).contains("¥89.00"));
  }
}
