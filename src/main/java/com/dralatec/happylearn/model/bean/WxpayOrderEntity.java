/*
 * Carries what a WeChat payment order returns: prepay id, nonce, timestamp and signature, plus a
 * code url. All of them are strings, including the timestamp.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 微信支付下单信息。
 */
public class WxpayOrderEntity {

    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String paySign;
    private String codeUrl;

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}
