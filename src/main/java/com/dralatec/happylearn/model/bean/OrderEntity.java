/*
 * Serializable, read-only holder of three order identifiers, all strings; being Serializable lets
 * the whole order pass to another component in an Intent.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 订单：oid、订单号和支付单号 pay_id。
 */
public class OrderEntity implements Serializable {

    private String oid;
    private String orderNo;
    private String pay_id;

    public String getOid() {
        return oid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPay_id() {
        return pay_id;
    }
}
