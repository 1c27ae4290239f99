package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.PayEntity;

/**
 * 支付宝 App 支付参数：成功给出 PayEntity，失败给出 result_code 和 err_msg。
 */
public interface AliView {

    void getAliSuccess(PayEntity payEntity);
    void getAliFail(String code, String message);
}
