/*
 * Confirms logout from the Mine tab and checks its effects. The cached token becomes empty, the
 * IS_REG_JIGUANG flag becomes "0", the login screen is started and the home screen finishes.
 */
package com.dralatec.happylearn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.login.LoginNewActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** "退出登录" on the Mine tab clears the session and opens the login screen. */
public class LogoutDialogTest extends AppTest {

  @Test
  public void confirmedLogoutClearsTheTokenAndOpensLogin() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    click(home, R.id.tv_logout);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.btn_exitId).performClick();
    // Lets the work queued by the exit button run before the cache and started screen are read.
    settle();
    assertEquals("", ACache.get().getAsString(Constants.TOKEN));
    assertEquals("0", ACache.get().getAsString(Constants.IS_REG_JIGUANG));
    assertEquals(LoginNewActivity.class.getName(), started(home).getComponent().getClassName());
    assertTrue(home.isFinishing());
  }
}
