package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.PayEntity;

/**
 * 微信 App 支付参数：成功给出 PayEntity，失败给出 result_code 和 err_msg。
 */
public interface WxView {

    void getWxSuccess(PayEntity payEntity);
    void getWxFail(String code, String message);
}
