/*
 * Same shape as BaseJson plus totalPage. totalPage is a primitive int, so a missing value reads as
 * 0, and a check like page < totalPage then reports no further pages.
 */
package com.dralatec.happylearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 分页接口返回的外层，totalPage 为总页数。
 */
public class PageBaseJson {

    private int code;
    private String message;
    private JsonElement data;
    private int totalPage;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
