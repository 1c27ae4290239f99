/*
 * Covers the one-key login screen. With no carrier a tap only shows a toast, the other-way link
 * opens the login hub, and the showNo extra makes the screen offer the cached videos in a dialog.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.MyCacheActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One-key login; without a SIM carrier it reports itself unavailable. Offline start. */
public class LoginNewActivityTest extends AppTest {

  @Test
  public void oneKeyLoginWithoutCarrierAsksToTryLater() {
    // The token is seeded first so that the reset on opening can be seen.
    ACache.get().put(Constants.TOKEN, "old");
    LoginNewActivity activity = launch(LoginNewActivity.class);
    // Opening the screen replaces the stored token.
    assertEquals("", ACache.get().getAsString(Constants.TOKEN));
    click(activity, R.id.onekey_imgbtn);
    assertEquals("您的网络有延迟，请稍后再试", ShadowToast.getTextOfLatestToast());
    assertNull(started(activity));
  }

  @Test
  public void otherWayOpensTheLoginHub() {
    LoginNewActivity activity = launch(LoginNewActivity.class);
    click(activity, R.id.onekey_other_login);
    assertEquals(LoginOrRegisterActivity.class.getName(),
        started(activity).getComponent().getClassName());
  }

  @Test
  public void offlineStartOffersTheCachedVideos() {
    // showNo set to 1 is what raises the offline dialog.
    Intent intent = new Intent().putExtra("showNo", 1);
    LoginNewActivity activity = launch(LoginNewActivity.class, intent);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("网络未连接，马上去看离线内容吧~",
        ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
    dialog.findViewById(R.id.no_to_buy_tv).performClick();
    Intent next = started(activity);
    assertEquals(MyCacheActivity.class.getName(), next.getComponent().getClassName());
    // The cache screen is started with action 1, the same extra the hub's offline link passes.
    assertEquals(1, next.getIntExtra("action", 0));
  }
}
