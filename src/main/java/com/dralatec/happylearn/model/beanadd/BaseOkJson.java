/*
 * Same shape as BaseJsonEntity but without err_msg: only the status code and a raw JsonObject
 * payload, which is left for the caller to parse.
 */
package com.dralatec.happylearn.model.beanadd;

import com.google.gson.JsonObject;

/**
 * 一键登录返回的外层：result_code 为 "0" 时成功。
 */
public class BaseOkJson {

    private String result_code;
    private JsonObject result_info;

    public String getResult_code() {
        return result_code;
    }

    public JsonObject getResult_info() {
        return result_info;
    }
}
