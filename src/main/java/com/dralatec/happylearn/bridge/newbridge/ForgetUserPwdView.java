/*
 * Password reset callbacks: success has no payload; failure gives a code and a message.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 找回密码（重设）的结果。
 */
public interface ForgetUserPwdView {

    void forgetPwdSuccess();
    void forgetPwdFail(String code, String message);
}
