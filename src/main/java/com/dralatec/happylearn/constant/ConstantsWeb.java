package com.dralatec.happylearn.constant;

/**
 * WebView 打开的页面。
 */
public class ConstantsWeb {

    // 添加客服
    public static final String CUSTOME_WEB = "https://webview.learnapp.example/custom/";
    // 签到活动，后接 ?user_id&token&activity_id
    public static final String SIGN_WEB = "https://webview.learnapp.example/sign/";
}
