/*
 * Carries the merchant order number and the QR code string taken from the precreate response.
 */
package com.dralatec.happylearn.model.bean.newbean;

/**
 * 支付宝 二维码信息
 */
public class PayAliInfoEntity {

    public String out_trade_no;
    public String qr_code;


}
