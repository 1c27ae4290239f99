package com.dralatec.happylearn.model.net;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A reply with code -4 (login expired) logs the user out to the login screen. */
public class BaseNetworkTaskTest extends AppTest {

  @Test
  public void expiredLoginLeadsBackToLogin() throws Exception {
    login();
    HomeActivity activity = launch(HomeActivity.class);
    // the server forgets every login (a fresh start)
    server = StandInServer.start();
    click(activity, R.id.rb_mine);
    assertEquals(Constants.NO_OUT, ShadowToast.getTextOfLatestToast());
    assertEquals("", ACache.get().getAsString(Constants.TOKEN));
    Intent next = started(activity);
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
  }
}
