/*
 * Reaches the family-pay screen through the VIP center and the purchase screen with the other-pay
 * option, then waits for the Alipay QR image. Order ids are read back from the intents the share
 * buttons start and matched against the server's kept orders. poll() advances the main looper one
 * second at a time and scans every intent started, so a test can tell whether polling reached the
 * success screen. A paid order must lead to success and cache membership; an unpaid one must not.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import org.junit.Test;

/** Family pay by QR code (Alipay and WeChat); the app polls the Alipay order until it is paid. */
public class OtherPayNewActivityTest extends MineTest {

  /**
   * Returns only once the Alipay QR image has been set on its view.
   */
  private OtherPayNewActivity open() {
    MemberActivity member = openFromMine(R.id.ll_member_service, MemberActivity.class);
    click(member, R.id.tv_pay_now);
    VipBuyActivity buy = launch(VipBuyActivity.class, startedOf(member, VipBuyActivity.class));
    click(buy, R.id.iv_otherpay);
    click(buy, R.id.tv_pay);
    OtherPayNewActivity activity = launch(OtherPayNewActivity.class, startedOf(buy, OtherPayNewActivity.class));
    settleUntil(() -> ((ImageView) activity.findViewById(R.id.iv_ali)).getDrawable() != null);
    return activity;
  }

  /** The order number the QQ share hands on (the Alipay order that the screen polls). */
  private String orderNo(OtherPayNewActivity activity) {
    click(activity, R.id.tv_share_qq);
    Intent share = startedOf(activity, ThirdShareActivity.class);
    return share.getStringExtra("ORDER_NUM");
  }

  /** Lets the poll run for some seconds; gives the success screen once it is asked for. */
  private Intent poll(OtherPayNewActivity activity, int seconds) {
    // Each pass moves the main looper's clock one second so delayed poll requests fire, then lets
    // their responses settle.
    for (int i = 0; i < seconds; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      settle();
      // Drains every started intent until none remain and skips any that isn't the success screen.
      for (Intent next; (next = started(activity)) != null; ) {
        if (next.getComponent().getClassName().equals(OtherPaySuccessActivity.class.getName())) {
          return next;
        }
      }
    }
    // Null means the success screen was not started within the given seconds.
    return null;
  }

  @Test
  public void paidOrderOpensTheSuccessScreen() {
    OtherPayNewActivity activity = open();
    assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_ali)).getDrawable()).getBitmap());
    // The order is marked paid on the server before polling starts, so one of the next three
    // seconds' polls can see it paid.
    server.pay(orderNo(activity));
    OtherPaySuccessActivity success = launch(OtherPaySuccessActivity.class, poll(activity, 3));
    click(success, R.id.tv_finish);
    // Closing the success screen must leave the member flag cached as "1".
    assertEquals("1", ACache.get().getAsString(Constants.IS_MEMBER));
  }

  @Test
  public void wechatQrCodeCarriesTheOrdersCodeUrl() throws Exception {
    OtherPayNewActivity activity = open();
    ImageView wx = activity.findViewById(R.id.iv_wx);
    settleUntil(() -> wx.getDrawable() != null);
    Bitmap qr = ((BitmapDrawable) wx.getDrawable()).getBitmap();
    // The bitmap's ARGB pixels feed a ZXing luminance source, which is binarized and decoded as a
    // QR code.
    int[] pixels = new int[qr.getWidth() * qr.getHeight()];
    qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
    String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    click(activity, R.id.tv_share_wx);
    // The WeChat share carries the pay id, which picks out the kept order whose code URL the QR
    // must encode; the loop keeps the last match.
    String payId = startedOf(activity, ThirdShareActivity.class).getStringExtra("PAY_ID");
    String codeUrl = null;
    for (JsonElement o : new JsonParser().parse(server.kept("orders")).getAsJsonArray()) {
      codeUrl = payId.equals(o.getAsJsonObject().get("pay_id").getAsString()) ? o.getAsJsonObject().get("codeUrl").getAsString() : codeUrl;
    }
    // The Alipay image must still be shown alongside the WeChat one.
    assertNotNull(((ImageView) activity.findViewById(R.id.iv_ali)).getDrawable());
    assertEquals(codeUrl, decoded);
  }

  @Test
  public void unpaidOrderKeepsPolling() {
    OtherPayNewActivity activity = open();
    // The order number is fetched but the order is never paid, so three seconds of polling must
    // not reach success.
    orderNo(activity);
    assertNull(poll(activity, 3));
  }

  @Test
  public void wechatShareCarriesTheWechatOrder() {
    OtherPayNewActivity activity = open();
    settleUntil(() -> ((ImageView) activity.findViewById(R.id.iv_wx)).getDrawable() != null);
    click(activity, R.id.tv_share_wx);
    Intent share = startedOf(activity, ThirdShareActivity.class);
    String oid = null;
    for (JsonElement o : new JsonParser().parse(server.kept("orders")).getAsJsonArray()) {
      // Same pay-id matching as above, here reading the order's oid, which the share intent must
      // carry.
      oid = share.getStringExtra("PAY_ID").equals(o.getAsJsonObject().get("pay_id").getAsString()) ? o.getAsJsonObject().get("oid").getAsString() : oid;
    }
    assertEquals(oid, share.getStringExtra("OID"));
  }
}
