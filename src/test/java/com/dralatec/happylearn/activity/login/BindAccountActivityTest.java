/*
 * Covers binding after WeChat sign-in: a new account made with phone, SMS code and password, a
 * wrong or missing code, and binding an existing account, also after the activity is recreated.
 * tab(), type() and click() work on the views of the two tab fragments. The WeChat identity is
 * either put into the cache as OPENID or obtained by tapping WeChat login through weChatLogin(). A
 * bind counts as successful by the next started screen and, for a new account, by a stored token
 * and a working password login.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.BindNewAccountFragment;
import com.dralatec.happylearn.fragment.BindOldAccountFragment;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** After WeChat sign-in, bind a new account (phone + SMS code) or an existing one. */
public class BindAccountActivityTest extends AppTest {

  /**
   * Put under Constants.OPEN_ID, the same key a WeChat login fills, before the bind screen is
   * opened.
   */
  private static final String OPENID = "o-test-wechat-user";

  /**
   * Returns the view of the first shown fragment of the given type. If none is shown, it throws an
   * AssertionError naming the type, so the test fails clearly instead of getting null.
   */
  private static View tab(BindAccountActivity activity, Class<? extends Fragment> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView();
      }
    }
    throw new AssertionError(type.getSimpleName() + " not shown");
  }

  private static void type(View root, int id, String text) {
    ((TextView) root.findViewById(id)).setText(text);
  }

  /**
   * Clicks inside a fragment view and then settles, so the click's result is processed before the
   * next assertion.
   */
  private static void click(View root, int id) {
    root.findViewById(id).performClick();
    settle();
  }

  /** The WeChat login on the login screen, where the binding starts. */
  private static Intent weChatLogin() {
    LoginActivity login = launch(LoginActivity.class);
    login.findViewById(R.id.rl_wx_login).performClick();
    // The openid arrives asynchronously. Waiting for it and settling once more lets the login
    // screen pick and start its next screen before started() reads it.
    settleUntil(() -> ACache.get().getAsString(Constants.OPEN_ID) != null);
    settle();
    return started(login);
  }

  @Test
  public void newAccountWithSmsCodeIsBoundAndCanLogInByPassword() {
    ACache.get().put(Constants.OPEN_ID, OPENID);
    BindAccountActivity activity = launch(BindAccountActivity.class);
    View tab = tab(activity, BindNewAccountFragment.class);
    type(tab, R.id.et_account, "13900000011");
    click(tab, R.id.tv_get_verify_code);
    assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
    // The code is read from the test server's SMS record for this phone.
    type(tab, R.id.et_verify_code, server.sms.lastCode("13900000011"));
    type(tab, R.id.et_set_login_pwd, "abc123");
    click(tab, R.id.tv_bind_account);
    assertEquals(RegisterInputGradeActivity.class.getName(),
        started(activity).getComponent().getClassName());
    // A token in the cache shows the bind also logged the new account in.
    assertNotNull(ACache.get().getAsString(Constants.TOKEN));
    // the password is stored as the login screen encodes it
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.et_mobile_or_email, "13900000011");
    type(login, R.id.et_pwd, "abc123");
    click(login, R.id.tv_login);
    assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
  }

  @Test
  public void bindAfterTheScreenIsRotatedAsksForTheCode() {
    // recreate() rebuilds the activity as a rotation would, so the tabs must work on the new
    // instance. No code was requested here, so binding stops at the empty-code check.
    BindAccountActivity activity = Robolectric.buildActivity(BindAccountActivity.class).setup().recreate().get();
    View tab = tab(activity, BindNewAccountFragment.class);
    type(tab, R.id.et_account, "13900000013");
    click(tab, R.id.tv_bind_account);
    assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void wrongSmsCodeIsRefused() {
    BindAccountActivity activity = launch(BindAccountActivity.class);
    View tab = tab(activity, BindNewAccountFragment.class);
    type(tab, R.id.et_account, "13900000012");
    click(tab, R.id.tv_get_verify_code);
    // Picks a code that surely differs from the one sent. If the server sent 000000 the test types
    // 111111; otherwise it types 000000.
    String wrong = server.sms.lastCode("13900000012").equals("000000") ? "111111" : "000000";
    type(tab, R.id.et_verify_code, wrong);
    type(tab, R.id.et_set_login_pwd, "abc123");
    click(tab, R.id.tv_bind_account);
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void oldAccountIsBoundSoTheNextWeChatLoginOpensHome() {
    // The first WeChat login leads to binding, and its intent is passed on so the bind screen
    // receives what the login gave it.
    Intent bind = weChatLogin();
    BindAccountActivity activity = launch(BindAccountActivity.class, bind);
    bindOldAccount(activity);
    assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
    // A second WeChat login now leads home, which shows the binding was stored.
    assertEquals(HomeActivity.class.getName(), weChatLogin().getComponent().getClassName());
  }

  @Test
  public void oldAccountIsBoundAfterTheScreenIsRotated() {
    ACache.get().put(Constants.OPEN_ID, OPENID);
    BindAccountActivity activity = Robolectric.buildActivity(BindAccountActivity.class).setup().recreate().get();
    bindOldAccount(activity);
    assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
  }

  /** Binds the seeded account on the screen's "old account" tab. */
  private static void bindOldAccount(BindAccountActivity activity) {
    // Switches to the existing-account tab before its fragment is looked up.
    activity.findViewById(R.id.rbtn_old).performClick();
    View tab = tab(activity, BindOldAccountFragment.class);
    type(tab, R.id.et_account, MOBILE);
    type(tab, R.id.et_login_pwd, PASSWORD);
    click(tab, R.id.tv_bind_account);
  }
}
