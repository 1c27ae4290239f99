/*
 * Shows a titled screen whose WebView loads the fixed customer-service page with JavaScript on and
 * UTF-8 as the default text encoding. When the screen is destroyed, it wipes all web storage and
 * the WebView cache.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.constant.ConstantsWeb;

import io.vov.vitamio.utils.Log;

/**
 * 添加客服
 */
public class CustomWebActivity extends BaseTitleActivity {

    private WebView webView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootContentView(R.layout.activity_user_service_two);
        setTitle("添加客服");

        webView = getView(R.id.service_yinsi_web);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes the WebView load clicked links itself instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ConstantsWeb.CUSTOME_WEB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebStorage is a single shared instance, so this clears storage for every WebView in the
        // app, not only this one.
        WebStorage.getInstance().deleteAllData();
        webView.clearCache(true);
        Log.i("dog","WebdeleteAllData--WebclearCache");
    }
}
