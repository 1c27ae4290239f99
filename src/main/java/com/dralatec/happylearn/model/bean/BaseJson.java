/*
 * data is kept as an untyped Gson JsonElement, so the caller checks code and then converts data
 * into the bean it expects, for example with Gson.fromJson(data, SomeBean.class).
 */
package com.dralatec.happylearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层：code 为 0 时成功，data 为数据。
 */
public class BaseJson {

    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
