/*
 * Exposes finishActivity to the page's JavaScript. Because WebView calls JavascriptInterface
 * methods off the UI thread, the close is reposted onto SignWebActivity's UI thread.
 */
package com.dralatec.happylearn.web;

import android.webkit.JavascriptInterface;

import com.dralatec.happylearn.activity.work.SignWebActivity;

/**
 * 签到网页调用的 JS 接口（androidSignWebClose.finishActivity()）：关闭签到页面
 */
public class AndroidJsBridge {

    private SignWebActivity mActivity;

    public AndroidJsBridge(SignWebActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void finishActivity() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finishActivity();
            }
        });
    }
}
