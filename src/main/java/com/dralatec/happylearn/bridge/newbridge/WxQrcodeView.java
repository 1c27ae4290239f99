/*
 * Callbacks for a WeChat Pay QR payment; the QR link comes inside a PayEntity rather than as a
 * bare string.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.PayEntity;

/**
 * 微信扫码支付：成功给出 PayEntity（code_url），失败给出 result_code 和 err_msg。
 */
public interface WxQrcodeView {

    void getWxQrcodeSuccess(PayEntity payEntity);
    void getWxQrcodeFail(String code, String message);
}
