/*
 * Shows the user service agreement by loading a remote HTML page into a WebView. It sets the
 * layout and title, configures UTF-8 and JavaScript on the WebView's settings, attaches a plain
 * WebViewClient, loads the page and then creates the eye-mode helper.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * @Description: 用户协议
 */
public class UserServiceOneActivity extends BaseTitleActivity {

    private static final String TAG = "UserServiceActivity";
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_user_service_two);
        //设置标题
        setTitle("逗你学用户服务协议");


        /** webView*/
        webView = getView(R.id.service_yinsi_web);
        // webSettings and webView.getSettings() refer to the same view's settings, so the encoding
        // and the JavaScript flag apply to one WebView.
        WebSettings webSettings = webView.getSettings();

        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        //设置webView调用JavaScript和网页交互、页面间的互相引用
        webSettings.setJavaScriptEnabled(true);

        //加载Url地址
        webView.setWebViewClient(new WebViewClient());
        // A WebViewClient is set before loading, so links followed from this page load inside the
        // WebView rather than being handed to an external browser.
        webView.loadUrl("http://agreements.example/xieyi/user_agreement.html");

        setEyeModelUtil = new SetEyeModelUtil(this);
    }
}
