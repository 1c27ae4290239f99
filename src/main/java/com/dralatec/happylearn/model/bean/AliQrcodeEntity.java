/*
 * Carries the single QR code string; it is null if the value was never populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 支付宝扫码支付的二维码。
 */
public class AliQrcodeEntity {

    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }
}
