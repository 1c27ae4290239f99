/*
 * Outer wrapper of replies from the newer API. result_code and err_msg give the status, and
 * result_info stays a raw Gson JsonObject so each caller can parse its own payload shape.
 */
package com.dralatec.happylearn.model.bean.newbean;

import com.google.gson.JsonObject;

/**
 * 新接口返回的外层：result_code 为 "0" 时成功，result_info 为数据。
 */
public class BaseJsonEntity {

    private String result_code;
    private String err_msg;
    private JsonObject result_info;

    public String getResult_code() {
        return result_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public JsonObject getResult_info() {
        return result_info;
    }
}
