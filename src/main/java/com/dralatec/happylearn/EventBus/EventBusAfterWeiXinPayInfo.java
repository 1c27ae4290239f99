/*
 * Carries the payment callback's result code, set once at construction.
 */
package com.dralatec.happylearn.EventBus;

/**
 * 微信支付回调结果，code 为微信返回的 errCode（0 成功）。
 */
public class EventBusAfterWeiXinPayInfo {

    private int code;

    public EventBusAfterWeiXinPayInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
