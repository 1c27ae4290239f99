/*
 * Exercises three helpers under Robolectric: RegularUtil's phone, password and email checks;
 * CityManager, which turns region id lists into names once its province list has loaded; and
 * TimeCountUtil's countdown on a TextView. The countdown runs on a fake clock that advances only
 * when the main looper is idled.
 */
package com.dralatec.happylearn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Helpers: the input rules, region names and the code button's countdown. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  @Test
  public void inputRules() {
    RegularUtil rules = RegularUtil.getInstance(RuntimeEnvironment.getApplication());
    // The 11-digit number beginning 13 passes, while the same length beginning 12 and a 10-digit
    // number both fail.
    assertTrue(rules.isMobile("13800000001"));
    assertFalse(rules.isMobile("12800000001"));
    assertFalse(rules.isMobile("1380000000"));
    // Six letters and digits pass. Five characters are too short, and a space, Chinese characters
    // or symbols alone make the password fail.
    assertTrue(rules.isLegalPwd("abc123"));
    assertFalse(rules.isLegalPwd("abc12"));
    assertFalse(rules.isLegalPwd("abc 1234"));
    assertFalse(rules.isLegalPwd("密码abc123"));
    assertFalse(rules.isLegalPwd("!@#$%^&*"));
    assertTrue(rules.isEmail1("xiaoming@example.com"));
    // A domain with no dotted part after it is rejected.
    assertFalse(rules.isEmail1("xiaoming@example"));
  }

  @Test
  public void regionNamesFromIds() {
    CityManager.init(RuntimeEnvironment.getApplication());
    // Waits, by settling, until at least four provinces are listed, so the lookups below never run
    // against a list that is still loading.
    AppTest.settleUntil(() -> CityManager.getProvinces().size() >= 4);
    // The string form is a JSON array whose items are either id lists or single ids. Each item
    // gives its province's short name and the names are joined by "/", so the city id inside the
    // first item adds nothing.
    assertEquals("广东/北京", CityManager.getArea("[[\"440000\",\"440100\"],\"110000\"]"));
    // The list form joins full names: province, then city.
    assertEquals("广东省深圳市", CityManager.getArea(Arrays.asList("440000", "440300")));
    // Three ids give province, city and district.
    assertEquals("北京市东城区", CityManager.getArea(Arrays.asList("110000", "110100", "110101")));
    // One id that is not found (999999) makes the whole result empty rather than a partial name.
    assertEquals("", CityManager.getArea(Arrays.asList("440000", "999999", "1")));
  }

  @Test
  public void codeButtonCountsDown() {
    TextView button = new TextView(RuntimeEnvironment.getApplication());
    new TimeCountUtil(button, 60000, 1000).start();
    // Halfway through the 60 s countdown, the text shows the seconds left and the button takes no
    // clicks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertTrue(button.getText().toString().endsWith("秒后重新获取"));
    assertFalse(button.isClickable());
    // 30 + 31 = 61 s passes the 60 s end, so the finish step has run: the text resets and clicks
    // work again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    assertEquals("重新获取", button.getText().toString());
    assertTrue(button.isClickable());
  }
}
