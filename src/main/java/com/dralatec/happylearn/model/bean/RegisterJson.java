/*
 * Flat response that carries uid and token at the top level beside code and message, not under a
 * data element; an absent code reads as 0 because it is a primitive int.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 注册结果。
 */
public class RegisterJson {

    private int code;
    private String message;
    private String uid;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
