/*
 * Result callbacks for placing a WeChat Pay order; success yields the order entity, failure only
 * an int code.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.WxpayOrderEntity;

/**
 * 微信支付下单：成功给出 WxpayOrderEntity，失败给出错误码。
 */
public interface WxpayOrderView {

    void createWxpayOrderSuccess(WxpayOrderEntity entity);
    void createWxpayOrderFail(int code);
}
