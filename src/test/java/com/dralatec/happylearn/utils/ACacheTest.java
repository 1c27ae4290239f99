package com.dralatec.happylearn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.constant.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rule: what the login writes to ACache reads back as its readers expect. */
public class ACacheTest extends AppTest {

  @Test
  public void loginStateReadsBackInTheTypesItsReadersUse() {
    login();
    // the nets cast the user id with (int) / (Integer); screens read it as text
    assertEquals(Integer.valueOf(1001), ACache.get().getAsObject(Constants.UID));
    assertEquals("1001", ACache.get().getAsString(Constants.UID));
    // any context of the app reads the same cache
    assertEquals(MOBILE, ACache.get(RuntimeEnvironment.getApplication()).getAsString(Constants.MOBILE));
    ACache.get().put(Constants.MOBILE, null);
    assertNull(ACache.get().getAsString(Constants.MOBILE));
  }
}
