/*
 * Opens the sign page from the home tab's party button and checks that the URL it loads carries
 * the user id and the cached login token. It then closes the page the way the page's script would,
 * by calling the bridge object registered under androidSignWebClose.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.web.AndroidJsBridge;

import org.junit.Test;

/** The party sign web page from the home tab, closed by its page through the JS bridge. */
public class SignWebActivityTest extends AppTest {

  @Test
  public void partyPageOpensSignedInAndClosesFromThePage() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    click(home, R.id.iv_party);
    Intent next = started(home);
    assertEquals(SignWebActivity.class.getName(), next.getComponent().getClassName());
    SignWebActivity sign = launch(SignWebActivity.class, next);
    WebView page = sign.findViewById(R.id.service_yinsi_web);
    // The token is read back from ACache, so the expected URL matches whatever login stored; the
    // activity id parameter is expected empty.
    assertEquals("https://webview.learnapp.example/sign/?user_id=1001&token=" + ACache.get().getAsString(Constants.TOKEN)
        + "&activity_id=", shadowOf(page).getLastLoadedUrl());
    ((AndroidJsBridge) shadowOf(page).getJavascriptInterface("androidSignWebClose")).finishActivity();
    settle();
    assertTrue(sign.isFinishing());
  }
}
