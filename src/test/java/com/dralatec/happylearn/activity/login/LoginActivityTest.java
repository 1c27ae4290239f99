/*
 * Logs in on the account screen with the seeded credentials, a wrong password and empty fields,
 * and sends an unbound WeChat user to binding. Success is judged by the next started screen and
 * the cached mobile; failure by no started screen and the latest toast.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account and password login; WeChat login of an unbound WeChat user. */
public class LoginActivityTest extends AppTest {

  @Test
  public void seededAccountLogsInAndOpensHome() {
    LoginActivity activity = launch(LoginActivity.class);
    type(activity, R.id.et_mobile_or_email, MOBILE);
    type(activity, R.id.et_pwd, PASSWORD);
    click(activity, R.id.tv_login);
    Intent next = started(activity);
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    // A successful login caches the mobile it used.
    assertEquals(MOBILE, ACache.get().getAsString(Constants.MOBILE));
  }

  @Test
  public void wrongPasswordStaysWithTheServersMessage() {
    LoginActivity activity = launch(LoginActivity.class);
    type(activity, R.id.et_mobile_or_email, MOBILE);
    type(activity, R.id.et_pwd, "654321");
    click(activity, R.id.tv_login);
    // A null from started() means no screen followed the tap.
    assertNull(started(activity));
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyInputAsksForAccountAndPassword() {
    LoginActivity activity = launch(LoginActivity.class);
    click(activity, R.id.tv_login);
    assertNull(started(activity));
    assertEquals("请输入您的账号或密码", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unboundWeChatUserIsSentToBindAnAccount() {
    LoginActivity activity = launch(LoginActivity.class);
    click(activity, R.id.rl_wx_login);
    // The test waits for the openid in the cache and then settles once more, so the binding screen
    // has been started before it is checked.
    settleUntil(() -> ACache.get().getAsString(Constants.OPEN_ID) != null);
    settle();
    assertEquals(BindAccountActivity.class.getName(),
        started(activity).getComponent().getClassName());
  }
}
