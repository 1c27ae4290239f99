/*
 * Outer layer of the Alipay precreate reply, holding the nested body under response_body.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class PayAliBaseEntity {
    public PayAliEntity response_body;

}
