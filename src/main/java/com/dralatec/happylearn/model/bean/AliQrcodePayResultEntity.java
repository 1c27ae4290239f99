/*
 * Holds one trade state string behind a read-only getter; it is null until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 支付宝扫码支付结果，trade_state 为 TRADE_SUCCESS 时已支付。
 */
public class AliQrcodePayResultEntity {

    private String trade_state;

    public String getTrade_state() {
        return trade_state;
    }
}
