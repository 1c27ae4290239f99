/*
 * Opens the Mine tab on a logged-in home screen and taps the service centre. It then launches the
 * screen that was started and checks that its web view last loaded the service address constant
 * from ConstantsWeb.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.ConstantsWeb;

import org.junit.Test;

/** Customer service: Mine's service centre opens the service web page. */
public class CustomWebActivityTest extends AppTest {

  @Test
  public void serviceCentreOpensTheServicePage() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    click(home, R.id.ll_service_center);
    CustomWebActivity activity = launch(CustomWebActivity.class, started(home));
    WebView web = activity.findViewById(R.id.service_yinsi_web);
    assertEquals(ConstantsWeb.CUSTOME_WEB, shadowOf(web).getLastLoadedUrl());
  }
}
