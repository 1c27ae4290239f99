/*
 * Drives the account settings flows against StandInServer after logging in with the seeded
 * account. The flows are: changing the phone through old-number verification, binding a phone when
 * none is cached, setting a mail address, and changing the password. Verification codes are read
 * back with server.sms.lastCode for the address they were sent to. Results are checked through the
 * latest toast and the values ACache holds afterwards.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change or bind the phone, set the mail, change the password. */
public class AccountSettingActivityTest extends AppTest {

  private static final String NEW_MOBILE = "13900000002";

  @Test
  public void changePhoneVerifiesTheOldNumberThenSetsTheNew() {
    login();
    AccountSettingActivity settings = launch(AccountSettingActivity.class);
    // The stored number is shown masked, keeping the first three and last four digits.
    assertEquals("138****0001", ((android.widget.TextView) settings.findViewById(R.id.tv_mobile)).getText().toString());
    click(settings, R.id.ll_change_mobile);
    Intent next = started(settings);
    assertEquals(VerifyOldMobileActivity.class.getName(), next.getComponent().getClassName());

    VerifyOldMobileActivity verify = launch(VerifyOldMobileActivity.class, next);
    type(verify, R.id.et_old_mobile, MOBILE);
    click(verify, R.id.tv_get_verify_code);
    // Types the code the server recorded for this number, as a user would copy it from the
    // message.
    type(verify, R.id.et_verify_code, server.sms.lastCode(MOBILE));
    click(verify, R.id.tv_next_step);
    next = started(verify);
    // The verified old number travels to the next screen as the old_mobile extra.
    assertEquals(MOBILE, next.getStringExtra("old_mobile"));

    SetNewMobileActivity set = launch(SetNewMobileActivity.class, next);
    type(set, R.id.et_new_mobile, NEW_MOBILE);
    click(set, R.id.tv_finish);
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    assertEquals(NEW_MOBILE, ACache.get().getAsString(Constants.MOBILE));
  }

  @Test
  public void wrongCodeStaysOnTheVerifyScreen() {
    login();
    VerifyOldMobileActivity verify = launch(VerifyOldMobileActivity.class);
    type(verify, R.id.et_old_mobile, MOBILE);
    click(verify, R.id.tv_get_verify_code);
    // Picks a code certain to differ from the one sent: 000000, unless that was the real code, in
    // which case 111111.
    type(verify, R.id.et_verify_code, "000000".equals(server.sms.lastCode(MOBILE)) ? "111111" : "000000");
    click(verify, R.id.tv_next_step);
    Intent next = started(verify);
    // A null intent also passes, since the screen may not have started anything.
    assertNotEquals(SetNewMobileActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutAPhoneTheRowBindsOne() {
    login();
    // With the cached number emptied, the same row opens BindPhoneActivity instead of the
    // verification screen.
    ACache.get().put(Constants.MOBILE, "");
    AccountSettingActivity settings = launch(AccountSettingActivity.class);
    click(settings, R.id.ll_change_mobile);
    BindPhoneActivity bind = launch(BindPhoneActivity.class, started(settings));
    type(bind, R.id.et_old_mobile, NEW_MOBILE);
    click(bind, R.id.tv_get_verify_code);
    type(bind, R.id.et_verify_code, server.sms.lastCode(NEW_MOBILE));
    click(bind, R.id.tv_next_step);
    assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    assertEquals(NEW_MOBILE, ACache.get().getAsString(Constants.MOBILE));
  }

  @Test
  public void setMailWithTheMailedCode() {
    login();
    SetMailActivity activity = launch(SetMailActivity.class);
    type(activity, R.id.et_mail, "xiaoming@example.com");
    click(activity, R.id.tv_get_verify_code);
    assertEquals("邮箱验证码发送成功", ShadowToast.getTextOfLatestToast());
    type(activity, R.id.et_verify_code, server.sms.lastCode("xiaoming@example.com"));
    click(activity, R.id.tv_finish);
    assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    assertEquals("xiaoming@example.com", ACache.get().getAsString(Constants.MAIL));
  }

  @Test
  public void changedPasswordLogsIn() {
    login();
    ModifyPwdActivity activity = launch(ModifyPwdActivity.class);
    type(activity, R.id.et_old_pwd, PASSWORD);
    type(activity, R.id.et_new_pwd, "abc12345");
    type(activity, R.id.et_new_pwd_again, "abc12345");
    click(activity, R.id.tv_finish);
    assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

    // Logging in again with the new password shows the server stored it; success is detected as a
    // start of HomeActivity.
    com.dralatec.happylearn.activity.login.LoginActivity login = launch(com.dralatec.happylearn.activity.login.LoginActivity.class);
    type(login, R.id.et_mobile_or_email, MOBILE);
    type(login, R.id.et_pwd, "abc12345");
    click(login, R.id.tv_login);
    assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
  }

  @Test
  public void passwordChecks() {
    login();
    ModifyPwdActivity activity = launch(ModifyPwdActivity.class);
    type(activity, R.id.et_old_pwd, "999999");
    type(activity, R.id.et_new_pwd, "abc12345");
    // The repeat differs from the new password, so the repeat check fails first. Once it is
    // corrected, the wrong old password 999999 produces the password error.
    type(activity, R.id.et_new_pwd_again, "abc1234");
    click(activity, R.id.tv_finish);
    assertEquals("重复密码错误", ShadowToast.getTextOfLatestToast());
    type(activity, R.id.et_new_pwd_again, "abc12345");
    click(activity, R.id.tv_finish);
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
  }
}
