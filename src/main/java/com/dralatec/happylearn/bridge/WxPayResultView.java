/*
 * Result callbacks for a WeChat Pay outcome query; the failure side carries only an int code and
 * no message.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.WxPayResultEntity;

/**
 * 微信支付结果：成功给出 WxPayResultEntity，失败给出错误码。
 */
public interface WxPayResultView {

    void getWxPayResultSuccess(WxPayResultEntity entity);
    void getWxPayResultFail(int code);
}
