/*
 * Holds only the trade-state string of a WeChat payment query.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 微信支付结果，tradeState 为 SUCCESS 时已支付。
 */
public class WxPayResultEntity {

    private String tradeState;

    public String getTradeState() {
        return tradeState;
    }
}
