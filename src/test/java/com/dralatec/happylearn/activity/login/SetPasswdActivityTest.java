/*
 * Begins a one-key login where the number is handed over and follows where it leads. A number
 * without a password goes to the set-password screen and then to the grade screen; that password
 * then logs in; an empty password is refused; and the seeded MOBILE, which has a password, goes
 * straight home. Each test uses its own fresh number, so no test finds a password set by another.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A one-key login of a number without a password asks for one first. The carrier step can't
 * run here, so the test starts where the carrier hands the number over (mobileLogin).
 */
public class SetPasswdActivityTest extends AppTest {

  private static Intent oneKeyLogin(String mobile) {
    // on a device the push SDK's registration stores it; push is not rebuilt here
    ACache.get().put(Constants.DEVICE_TOKEN, "test-device");
    LoginNewActivity activity = launch(LoginNewActivity.class);
    // mobileLogin is called directly with the number, starting from the hand-over point.
    activity.mobileLogin(mobile);
    // A one-element array holds the started intent because the lambda can only capture effectively
    // final locals. The wait ends once started() returns non-null.
    Intent[] next = new Intent[1];
    settleUntil(() -> (next[0] = started(activity)) != null);
    return next[0];
  }

  @Test
  public void firstPasswordIsSetThenTheGradeIsAsked() {
    Intent next = oneKeyLogin("13900000031");
    assertEquals(SetPasswdActivity.class.getName(), next.getComponent().getClassName());
    SetPasswdActivity activity = launch(SetPasswdActivity.class, next);
    type(activity, R.id.et_passwords, "first1");
    click(activity, R.id.tv_submit_save);
    // Saving shows the success toast and then moves on to the grade screen.
    assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    assertEquals(RegisterInputGradeActivity.class.getName(),
        started(activity).getComponent().getClassName());
  }

  @Test
  public void firstPasswordLogsInThroughTheLoginScreen() {
    SetPasswdActivity activity = launch(SetPasswdActivity.class, oneKeyLogin("13900000033"));
    type(activity, R.id.et_passwords, "first1");
    click(activity, R.id.tv_submit_save);
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.et_mobile_or_email, "13900000033");
    type(login, R.id.et_pwd, "first1");
    click(login, R.id.tv_login);
    // The password set on the first screen is accepted by the ordinary login screen.
    assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
  }

  @Test
  public void emptyPasswordIsAskedFor() {
    SetPasswdActivity activity = launch(SetPasswdActivity.class, oneKeyLogin("13900000032"));
    click(activity, R.id.tv_submit_save);
    // Submitting without a password only shows this toast.
    assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void numberWithPasswordGoesStraightHome() {
    assertEquals(HomeActivity.class.getName(), oneKeyLogin(MOBILE).getComponent().getClassName());
  }
}
