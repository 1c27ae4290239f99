/*
 * Shows a web page whose address and title come from the launching intent. JavaScript, DOM storage
 * and geolocation are enabled, links open inside the same WebView, a page with an SSL error is not
 * loaded, and the back key steps back through the page history before leaving the screen.
 */
package com.dralatec.happylearn.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class WebViewActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    WebView mWebview;

    private void initView() {
        // The base class's setRootContentView must run before findViewById, which looks up
        // webView1 in this layout.
        setRootContentView(R.layout.activity_webview);

        mWebview = findViewById(R.id.webView1);
        // webview隐藏滚动条
        mWebview.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebview.setVerticalScrollbarOverlay(true);// 垂直滚动条覆盖在内容上
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 支持缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setGeolocationEnabled(true);//是否去抓去地理定位
        // 不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    private void initData() {
        // Returning true after loadUrl keeps every clicked link inside this WebView instead of
        // handing it to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            // 点击链接继续在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, so such a
                // page stays blank.
                handler.cancel();
            }
        });

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        Log.i("url", "url" + url);
        // The raw intent value passes through AppUtils.completionHttp before loading.
        String gotoPlayerWeb = AppUtils.completionHttp(url);
        setTitle(title);
        mWebview.loadUrl(gotoPlayerWeb);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; only on the first page does the
        // key fall through and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
