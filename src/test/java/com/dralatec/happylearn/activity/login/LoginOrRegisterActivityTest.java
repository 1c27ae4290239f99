package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** J05: the login hub leads to account login and to registration. */
public class LoginOrRegisterActivityTest extends AppTest {

  @Test
  public void loginAndRegisterOpenTheirScreens() {
    LoginOrRegisterActivity activity = launch(LoginOrRegisterActivity.class);
    assertEquals(View.GONE, activity.findViewById(R.id.tv_show_offline).getVisibility());
    click(activity, R.id.iv_login);
    assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    click(activity, R.id.iv_register);
    assertEquals(RegisterInputPhoneActivity.class.getName(),
        started(activity).getComponent().getClassName());
  }
}
