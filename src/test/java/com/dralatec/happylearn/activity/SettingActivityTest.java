/*
 * Exercises the settings screen and the about screen: the blue-light switch, which rows start
 * which activities, the update row with and without update flags in ACache, the agreement pages,
 * and a failed update download. Update state is fed in by writing ACache keys before
 * AboutUsActivity is launched. The download test turns on Robolectric's real-service binding only
 * for its own run.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App settings, about us, agreements. */
public class SettingActivityTest extends AppTest {

  /** The blue-light overlay each screen lays over its content (SetEyeModelUtil). */
  private static int overlay(android.app.Activity activity) {
    // Takes the last child of the content frame as the overlay; the cast needs that child's
    // background to be a ColorDrawable, and a colour of 0 means a fully transparent overlay (alpha
    // 0).
    ViewGroup content = activity.findViewById(android.R.id.content);
    View view = content.getChildAt(content.getChildCount() - 1);
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  @Test
  public void blueLightSwitchTintsThisAndLaterScreens() {
    SettingActivity settings = launch(SettingActivity.class);
    assertEquals(0, overlay(settings));
    click(settings, R.id.blue_switch_button);
    int tint = overlay(settings);
    // The unsigned shift keeps only the top byte of the ARGB colour, the alpha: a tint of
    // 0x43000000 gives 0x43 = 67, about 26% of 255.
    assertEquals(67, tint >>> 24);
    // A newly launched screen carries the same tint, so the setting outlives the screen where it
    // was switched on.
    assertEquals(tint, overlay(launch(AboutUsActivity.class)));
    click(settings, R.id.blue_switch_button);
    assertEquals(0, overlay(settings));
  }

  @Test
  public void rowsOpenTheirScreens() {
    SettingActivity settings = launch(SettingActivity.class);
    click(settings, R.id.ll_account_setting);
    assertEquals(AccountSettingActivity.class.getName(), started(settings).getComponent().getClassName());
    click(settings, R.id.ll_eyeshield_setting);
    assertEquals(CheckPasswordActivity.class.getName(), started(settings).getComponent().getClassName());
  }

  @Test
  public void aboutUsShowsTheVersionAndOffersAnUpdateOnlyWhenThereIsOne() {
    AboutUsActivity about = launch(AboutUsActivity.class);
    assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
    assertEquals(View.VISIBLE, about.findViewById(R.id.tv_is_new_version).getVisibility());
    click(about, R.id.ll_new_version);
    // With no update flags cached, tapping the update row opens no dialog.
    assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

    ACache.get().put("HAS_NEW_VERSION", "1");
    ACache.get().put("NEW_VERSION_NAME", "2.0");
    // A fresh AboutUsActivity is launched after the cache writes, so it is created with the new
    // version values already present.
    about = launch(AboutUsActivity.class);
    assertEquals("2.0", ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
    click(about, R.id.ll_new_version);
    assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void agreementsFromSettingsAndAboutUs() {
    SettingActivity settings = launch(SettingActivity.class);
    click(settings, R.id.ll_user_agreement);
    assertEquals(UserServiceActivity.class.getName(), started(settings).getComponent().getClassName());
    AboutUsActivity about = launch(AboutUsActivity.class);
    click(about, R.id.about_yinsi);
    Intent next = started(about);
    // The privacy screen is launched from the intent the about screen started, and the WebView
    // shadow reports the last URL it was asked to load.
    UserServiceTwoActivity privacy = launch(UserServiceTwoActivity.class, next);
    WebView web = privacy.findViewById(R.id.service_yinsi_web);
    assertEquals("http://agreements.example/xieyi/privacy_agreement.html", shadowOf(web).getLastLoadedUrl());
    click(about, R.id.ll_copyright_info);
    assertEquals("https://beian.miit.gov.cn/", started(about).getDataString());
  }

  @Test
  public void aFailedUpdateDownloadIsReported() {
    ACache.get().put("HAS_NEW_VERSION", "1");
    ACache.get().put("NEW_VERSION_NAME", "2.0");
    // a download host that cannot be reached (not in stubs/hosts)
    ACache.get().put("NEW_APK_URL", "http://downloads.unreachable.example/happylearn-2.0.apk");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Robolectric creates and binds the app's own services only when asked to
    System.setProperty("robolectric.bindRealServices", "true");
    try {
      AboutUsActivity about = launch(AboutUsActivity.class);
      click(about, R.id.ll_new_version);
      ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_now).performClick();
      // The toast follows the failed download attempt, so the test waits for any toast before
      // comparing its text.
      settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    } finally {
      // System properties are JVM-wide, so the finally block clears this one even when an
      // assertion fails, and later tests run without real service binding.
      System.clearProperty("robolectric.bindRealServices");
    }
  }
}
