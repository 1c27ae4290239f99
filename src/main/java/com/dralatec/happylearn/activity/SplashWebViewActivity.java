/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, then sends the
 * user on to the home or login screen when they back out of it. onCreate records the start time,
 * configures the WebView in initView and loads the page in initData. The back key first walks back
 * through the WebView's history. Once there is no history left, attemptLogin waits out whatever
 * remains of a one-second minimum since creation, picks the next screen from the cached token and
 * finishes this activity. onDestroy tears the WebView down.
 */
package com.dralatec.happylearn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.login.LoginOrRegisterActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtilActivity;

public class SplashWebViewActivity extends Activity {

    WebView mWebview;
    WebSettings mWebSettings;
    private SetEyeModelUtilActivity setEyeModelUtilActivity;

    /**
     * Minimum time in milliseconds, counted from onCreate, before attemptLogin may leave this
     * screen.
     */
    private static final long DELAY_TIME = 1000;
    private long mStartTime;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by attemptLogin to work out how much of DELAY_TIME is still left.
        mStartTime = System.currentTimeMillis();
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
        setEyeModelUtilActivity = new SetEyeModelUtilActivity(this);
    }


    private void initView() {
        mWebview = findViewById(R.id.webView1);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebview.getSettings().setGeolocationEnabled(true);//启用地理定位
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebview.setHorizontalScrollBarEnabled(false);//设置水平不显示
        mWebview.setVerticalScrollbarOverlay(true);//垂直滚动条覆盖在内容之上
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//设置滚动条样式
        mWebview.setWebChromeClient(new WebChromeClient());//辅助WebView处理Javascript的对话框，网站图标，网站Title，加载进度等
        // initData replaces this client with one that overrides URL loading.
        mWebview.setWebViewClient(new WebViewClient());
    }

    private void initData() {
        // Every link the page follows is loaded into this same WebView, and returning true tells
        // the WebView the navigation was handled here.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebSettings = mWebview.getSettings();
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        Log.i("url", "url" + url);
        mWebview.loadUrl(url);
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the pages visited inside the WebView and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        // With no history left, the switch to the next screen is scheduled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            attemptLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // The page is blanked and the history cleared, then the view is removed from its
            // parent before destroy(), because a WebView should be detached from the view
            // hierarchy before it is destroyed.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    //登录操作
    private void attemptLogin() {
        // Pressing back 300 ms after onCreate gives leftTime = 1000 - 300 = 700 ms. At 2500 ms it
        // gives -1500, which is clamped to 0, so the runnable is posted to run at once.
        long requestTime = System.currentTimeMillis() - mStartTime;
        long leftTime = DELAY_TIME - requestTime;
        if (leftTime < 0) {
            leftTime = 0;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A non-empty cached token leads to HomeActivity, and a null or empty one leads to
                // LoginOrRegisterActivity.
                String token = ACache.get(SplashWebViewActivity.this).getAsString(Constants.TOKEN);
                Intent intent = null;
                if (token != null && !token.isEmpty()) {
                    intent = new Intent(SplashWebViewActivity.this, HomeActivity.class);
                } else {
                    intent = new Intent(SplashWebViewActivity.this, LoginOrRegisterActivity.class);
                }
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back on the next screen
                // does not return here.
                finish();
            }
        }, leftTime);
    }

}
