/*
 * Result of sending a verification code, read only through its code and message getters.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 发送验证码的结果。
 */
public class VerCodeJson {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
