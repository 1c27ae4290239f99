/*
 * Callbacks for sending a verification SMS; success carries nothing.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 发送短信验证码的结果。
 */
public interface SmsView {

    void smsSuccess();
    void smsFail(String code, String message);
}
