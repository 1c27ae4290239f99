/*
 * Result callbacks for a request that yields one WxNumberEntity or, on failure, an error message
 * string.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.WxNumberEntity;

/**
 * 客服微信号等常量：成功给出 WxNumberEntity，失败给出错误信息。
 */
public interface WxNumberView {

    void getWxNumberSuccess(WxNumberEntity wxNumberEntity);
    void getWxNumberFail(String errMsg);
}
