/*
 * Covers the eye-rest path: the password check screen starts the settings screen for the account's
 * password and toasts an error for any other. In settings, choosing 45 minutes caches the period
 * and toasts the tip. RxJava's computation scheduler is swapped for a test clock so the reminder
 * can be driven second by second, and I/O work runs inline. The hooks are reset after each test so
 * the swapped schedulers don't reach other tests.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Eye-rest reminder: the password is checked, the period chosen, and the timer calls the rest screen. */
public class EyeshieldSettingActivityTest extends AppTest {

  @After
  public void resetSchedulers() {
    RxJavaPlugins.reset();
  }

  @Test
  public void passwordThenPeriodThenReminder() {
    login();
    CheckPasswordActivity check = launch(CheckPasswordActivity.class);
    type(check, R.id.et_pwd, PASSWORD);
    click(check, R.id.tv_login);
    Intent next = started(check);
    assertEquals(EyeshieldSettingActivity.class.getName(), next.getComponent().getClassName());
    EyeshieldSettingActivity setting = launch(EyeshieldSettingActivity.class, next);
    TestScheduler clock = new TestScheduler();
    // Installed after the screen launches but before the period is chosen, so a timer created by
    // the click runs on this clock.
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    click(setting, R.id.rb_forty_five_minutes);
    assertEquals("45", ACache.get().getAsString(Constants.REMIND_PERIOD));
    TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
    assertEquals(String.format(setting.getString(R.string.remind_tips), "45"), toast.getText().toString());

    // One second short of 45 minutes (2699 s), so the rest screen must not have been started yet.
    // started() may return null, hence the guard.
    clock.advanceTimeBy(45 * 60 - 1, TimeUnit.SECONDS);
    Intent early = started(setting);
    assertNotEquals(EyeshieldRemindActivity.class.getName(), early == null ? null : early.getComponent().getClassName());
    // Two more seconds take the clock to 2701 s, past the 2700 s mark, so the rest screen must now
    // be started with the period as an int extra.
    clock.advanceTimeBy(2, TimeUnit.SECONDS);
    Intent remind = started(setting);
    assertEquals(EyeshieldRemindActivity.class.getName(), remind.getComponent().getClassName());
    assertEquals(45, remind.getIntExtra("eyeshield_period", 0));
  }

  @Test
  public void wrongPasswordStays() {
    login();
    CheckPasswordActivity check = launch(CheckPasswordActivity.class);
    type(check, R.id.et_pwd, "654321");
    click(check, R.id.tv_login);
    // Only the toast is checked; no next screen is looked for.
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
  }
}
