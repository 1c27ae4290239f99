/*
 * Middle layer of the precreate reply, holding the result object under the
 * alipay_trade_precreate_response key.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class PayAliEntity {
    public PayAliInfoEntity alipay_trade_precreate_response;

}
