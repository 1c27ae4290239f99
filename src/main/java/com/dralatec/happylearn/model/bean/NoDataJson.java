/*
 * Mutable response holder with no data field. code is a primitive int, so a missing value reads as
 * 0, not null, and both fields have setters.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 没有 data 的返回：只有 code 和 message。
 */
public class NoDataJson {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
