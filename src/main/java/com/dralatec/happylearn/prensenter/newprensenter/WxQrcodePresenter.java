package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.WxQrcodeView;

/**
 * Presenter bound to the WxQrcodeView passed in at construction.
 */
public class WxQrcodePresenter {
    private static final String TAG = "WxQrcodePresenter";

    private WxQrcodeView wxQrcodeView;

    public WxQrcodePresenter(WxQrcodeView wxQrcodeView) {
        this.wxQrcodeView = wxQrcodeView;
    }

    public void createWxQrcode(String url) {

    }
}
