package com.dralatec.happylearn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A session the server no longer knows gets code -4; BaseNetworkTask broadcasts "log_out"
 * and MyOutReceiver sends the user to the login screen, once.
 */
public class MyOutReceiverTest extends AppTest {

  @Test
  public void expiredSessionIsLoggedOutOnce() {
    login();
    Application app = RuntimeEnvironment.getApplication();
    ACache.get().put(Constants.TOKEN, "expired");
    Constants.header.put(Constants.TOKEN, "expired");
    shadowOf(app).clearNextStartedActivities();
    launch(HomeActivity.class);
    settleUntil(() -> "".equals(ACache.get().getAsString(Constants.TOKEN)));
    assertEquals(Constants.NO_OUT, ShadowToast.getTextOfLatestToast());
    Intent next = shadowOf(app).getNextStartedActivity();
    while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
      next = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // started from the receiver's (non-activity) context: a device requires a new task
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

    // further "log_out" broadcasts of the same page load do nothing
    ShadowToast.reset();
    app.sendBroadcast(new Intent("log_out"));
    settle();
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
