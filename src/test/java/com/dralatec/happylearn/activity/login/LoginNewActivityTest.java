package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J04: one-key login; without a SIM carrier it reports itself unavailable. */
public class LoginNewActivityTest extends AppTest {

  @Test
  public void oneKeyLoginWithoutCarrierAsksToTryLater() {
    ACache.get().put(Constants.TOKEN, "old");
    LoginNewActivity activity = launch(LoginNewActivity.class);
    assertEquals("", ACache.get().getAsString(Constants.TOKEN));
    click(activity, R.id.onekey_imgbtn);
    assertEquals("您的网络有延迟，请稍后再试", ShadowToast.getTextOfLatestToast());
    assertNull(started(activity));
  }

  @Test
  public void otherWayOpensTheLoginHub() {
    LoginNewActivity activity = launch(LoginNewActivity.class);
    click(activity, R.id.onekey_other_login);
    assertEquals(LoginOrRegisterActivity.class.getName(),
        started(activity).getComponent().getClassName());
  }
}
