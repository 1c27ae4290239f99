/*
 * Launches the splash screen and waits for its dialog, then checks that the dialog carries the
 * use-period notice and that no next activity was started.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dralatec.happylearn.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The use-time check stays in force; the splash ends on the server's notice. */
public class SplashActivityTest extends AppTest {

  @Test
  public void unavailableAppShowsTheNoticeAndGoesNowhere() {
    SplashActivity activity = launch(SplashActivity.class);
    settleUntil(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    String shown = texts(dialog.getWindow().getDecorView());
    assertTrue(shown, shown.contains("本应用的使用期限已到"));
    // A null started intent means the splash stayed behind the notice.
    assertNull(started(activity));
  }
}
