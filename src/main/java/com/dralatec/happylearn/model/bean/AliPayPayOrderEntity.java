/*
 * Holds the three strings of a payment order, a signature, an order spec and an order string, each
 * set and read through plain accessors with no checks.
 */
package com.dralatec.happylearn.model.bean;

public class AliPayPayOrderEntity {

    private String sign;
    private String orderSpec;
    private String orderStr;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderSpec() {
        return orderSpec;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {

        this.orderStr = orderStr;
    }

    public void setOrderSpec(String orderSpec) {
        this.orderSpec = orderSpec;
    }

    @Override
    public String toString() {
        // Only sign and orderSpec are shown in this text; orderStr does not appear.
        return "AliPayPayOrderEntity{" +
                "sign='" + sign + '\'' +
                ", orderSpec='" + orderSpec + '\'' +
                '}';
    }
}
