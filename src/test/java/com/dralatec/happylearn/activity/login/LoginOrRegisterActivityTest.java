/*
 * Checks the login hub. Online, its offline link is hidden and the two buttons start login and
 * registration; with no active network it shows a link to the cached videos.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.MyCacheActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login hub leads to account login, registration and, offline, the cached videos. */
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

  @Test
  public void offlineHubLinksToTheCachedVideos() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the device look offline before the screen opens, so the offline
    // link is shown.
    shadowOf(cm).setActiveNetworkInfo(null);
    LoginOrRegisterActivity activity = launch(LoginOrRegisterActivity.class);
    click(activity, R.id.tv_show_offline);
    Intent next = started(activity);
    assertEquals(MyCacheActivity.class.getName(), next.getComponent().getClassName());
    // The cache screen receives action 1.
    assertEquals(1, next.getIntExtra("action", 0));
  }
}
