/*
 * Result of checking a verification code. code and message describe the call, and the primitive
 * verify flag defaults to false when it is never set.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 校验验证码的结果。
 */
public class VerifyVerCodeJson {

    private int code;
    private String message;
    private boolean verify;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVerify() {
        return verify;
    }
}
