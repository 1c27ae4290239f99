package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** Web pages: the page of the url given, with its title; an address without a scheme gets http. */
public class WebViewActivityTest extends AppTest {

  @Test
  public void pageOpensWithItsTitle() {
    WebViewActivity activity = launch(WebViewActivity.class,
        new Intent().putExtra("url", "www.learnapp.example/vote/3").putExtra("title", "投票"));
    WebView web = activity.findViewById(R.id.webView1);
    assertEquals("http://www.learnapp.example/vote/3", shadowOf(web).getLastLoadedUrl());
    assertTrue(texts(activity).contains("投票"));
  }
}
