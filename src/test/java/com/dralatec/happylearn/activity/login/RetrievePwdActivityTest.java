/*
 * Resets the seeded account's password from the login screen's forgotten-password link. A code is
 * sent and checked, a new password is set, and the account then logs in with it. codeSent() leaves
 * the screen with a code sent to MOBILE. tv_finish first checks the code and only after that sets
 * the password.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password with an SMS code; the app then logs in with it. */
public class RetrievePwdActivityTest extends AppTest {

  /** Opens the screen from the login screen's "忘记密码" and has a code sent to the account. */
  private RetrievePwdActivity codeSent() {
    LoginActivity login = launch(LoginActivity.class);
    click(login, R.id.tv_forget_pwd);
    RetrievePwdActivity activity = launch(RetrievePwdActivity.class, started(login));
    type(activity, R.id.et_mobile_or_email, MOBILE);
    click(activity, R.id.tv_get_verify_code);
    assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
    return activity;
  }

  @Test
  public void newPasswordIsSetAndLogsIn() {
    RetrievePwdActivity activity = codeSent();
    type(activity, R.id.et_verify_code, server.sms.lastCode(MOBILE));
    // The first tap on tv_finish checks the code; the second, after the new password is typed,
    // submits it.
    click(activity, R.id.tv_finish);
    type(activity, R.id.et_new_pwd_set, "newpw8");
    click(activity, R.id.tv_finish);
    assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());

    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.et_mobile_or_email, MOBILE);
    type(login, R.id.et_pwd, "newpw8");
    click(login, R.id.tv_login);
    assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
  }

  @Test
  public void wrongCodeKeepsThePasswordHidden() {
    RetrievePwdActivity activity = codeSent();
    // A single character cannot match the sent code: it is "1" if the code is 000000, otherwise
    // "0".
    type(activity, R.id.et_verify_code, server.sms.lastCode(MOBILE).equals("000000") ? "1" : "0");
    click(activity, R.id.tv_finish);
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    // The button still reads 校验验证码, so the screen stayed at the code check and the password step
    // never appeared.
    assertEquals("校验验证码", ((android.widget.TextView) activity.findViewById(R.id.tv_finish)).getText().toString());
    assertNull(started(activity));
  }
}
