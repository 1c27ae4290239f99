/*
 * Buys VIP from the VIP centre through MineTest. open() goes from Mine to the member service and
 * its pay-now button, then launches VipBuyActivity from the intent the member screen started. The
 * tests cover the default channel left unpaid, the app-based payment without and with its app
 * installed, and paying through another person.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay for VIP from the VIP center (the payment stand-ins answer unpaid). */
public class VipBuyActivityTest extends MineTest {

  private VipBuyActivity open() {
    MemberActivity member = openFromMine(R.id.ll_member_service, MemberActivity.class);
    click(member, R.id.tv_pay_now);
    return launch(VipBuyActivity.class, startedOf(member, VipBuyActivity.class));
  }

  @Test
  public void alipayLeftUnpaidShowsFailure() {
    VipBuyActivity activity = open();
    // The package shows ¥239.00 for 12 months; the same price travels as "239.00", without the
    // currency sign, in the last test.
    assertTrue(texts(activity), texts(activity).contains("¥239.00") && texts(activity).contains("有效期:12个月"));
    click(activity, R.id.tv_pay);
    settleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals("0", ACache.get().getAsString(Constants.IS_MEMBER));
  }

  @Test
  public void wechatNotInstalledCreatesNoOrder() {
    VipBuyActivity activity = open();
    click(activity, R.id.iv_wxpay);
    click(activity, R.id.tv_pay);
    // Without that app's package installed, the tap ends at a toast.
    assertEquals("亲，请先安装微信", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void wechatLeftUnpaidShowsFailure() {
    PackageInfo wechat = new PackageInfo();
    wechat.packageName = "com.tencent.mm";
    // Registering a PackageInfo under that package name with the package manager shadow makes the
    // app count as installed.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    VipBuyActivity activity = open();
    click(activity, R.id.iv_wxpay);
    click(activity, R.id.tv_pay);
    // server.kept("orders") holds the orders the server recorded; the new one carries
    // "_paid":false.
    assertTrue(server.kept("orders"), server.kept("orders").contains("\"_paid\":false"));
    // 微信把（未付款的）结果交给本应用的 WXPayEntryActivity
    WXPayEntryActivity entry = launch(WXPayEntryActivity.class, startedOf(activity, WXPayEntryActivity.class));
    assertTrue(entry.isFinishing());
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals("0", ACache.get().getAsString(Constants.IS_MEMBER));
  }

  @Test
  public void otherPayOpensFamilyPayWithThePackage() {
    VipBuyActivity activity = open();
    click(activity, R.id.iv_otherpay);
    click(activity, R.id.tv_pay);
    Intent next = startedOf(activity, OtherPayNewActivity.class);
    assertEquals("3", next.getStringExtra("BUY_TARGET_ID"));
    assertEquals("239.00", next.getStringExtra("DISCOUNT_PRICE"));
  }
}
