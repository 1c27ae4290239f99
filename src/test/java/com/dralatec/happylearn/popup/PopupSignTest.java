/*
 * Handles daily sign-in from the Mine tab's sign popup. open taps the sign row on the Mine screen
 * and casts the newest dialog to PopupSign, and shown holds each popup until its day grid has
 * cells. The tests check the first sign-in toast and button text, the Mine score going from 20 to
 * 21, and a fresh popup after signing offering only the mall. They also check that a second
 * sign-in from a popup opened before the first is refused.
 */
package com.dralatec.happylearn.popup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in from the Mine tab. */
public class PopupSignTest extends MineTest {

  private PopupSign open() {
    click(mine(), R.id.ll_sign);
    // The cast needs the latest dialog to be the sign popup this tap just opened.
    return shown((PopupSign) ShadowDialog.getLatestDialog());
  }

  /** Waits until the month's day cells are drawn (today's cell arms the sign button). */
  private static PopupSign shown(PopupSign popup) {
    GridView days = popup.findViewById(R.id.gv_record);
    settleUntil(() -> days.getChildCount() > 0);
    return popup;
  }

  @Test
  public void firstSignInGivesOneBeanAndLinksToTheMall() {
    PopupSign popup = open();
    TextView sign = popup.findViewById(R.id.tv_sign);
    sign.performClick();
    settleUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals("签到第一天，逆袭豆 +1", ShadowToast.getTextOfLatestToast());
    assertEquals("签到完成 去兑换商城看看", sign.getText().toString());
    sign.performClick();
    Intent next = startedOf(home, ExchangeMallActivity.class);
  }

  @Test
  public void afterSignInMineShowsTheNewScore() {
    open().findViewById(R.id.tv_sign).performClick();
    settleUntil(() -> texts(home).contains("逆袭豆 21颗"));
    assertEquals("逆袭豆 21颗", ((TextView) home.findViewById(R.id.tv_score)).getText().toString());
    assertEquals("已签到", ((TextView) home.findViewById(R.id.iv_sign)).getText().toString());
  }

  @Test
  public void signedTodayOffersOnlyTheMall() {
    open().findViewById(R.id.tv_sign).performClick();
    settleUntil(() -> ShadowToast.getLatestToast() != null);
    // A new popup on home loads the day's state again, so its button reflects the completed
    // sign-in.
    PopupSign again = new PopupSign(home);
    again.show();
    shown(again);
    assertEquals("签到完成 去兑换商城看看", ((TextView) again.findViewById(R.id.tv_sign)).getText().toString());
  }

  @Test
  public void secondSignInTheSameDayIsRefused() {
    PopupSign first = open();
    // stale is drawn before the first sign-in, so its button is still armed to sign and cannot
    // already point to the mall.
    PopupSign stale = new PopupSign(home);
    stale.show();
    shown(stale);
    first.findViewById(R.id.tv_sign).performClick();
    settleUntil(() -> ShadowToast.getLatestToast() != null);
    // Clearing the toasts makes the next wait end only on the toast from the stale popup.
    ShadowToast.reset();
    stale.findViewById(R.id.tv_sign).performClick();
    settleUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals("当日已签到", ShadowToast.getTextOfLatestToast());
  }
}
