/*
 * Registration-check result. register is a boxed Boolean, so it is null when absent and must be
 * null-checked before unboxing.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 账号是否已注册。
 */
public class WhetherRegisteredJson {

    private int code;
    private String message;
    private Boolean register;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getRegister() {
        return register;
    }
}
