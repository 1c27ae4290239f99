/*
 * Result callbacks for an Alipay QR payment; the QR content arrives as a plain string.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 支付宝扫码支付：成功给出二维码内容，失败给出 result_code 和 err_msg。
 */
public interface AliQrcodeView {

    void getAliQrcodeSuccess(String qrCode);
    void getAliQrcodeFail(String code, String message);
}
