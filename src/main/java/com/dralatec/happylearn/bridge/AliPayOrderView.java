/*
 * Callback delivering an AliPayPayOrderEntity on success, or an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.AliPayPayOrderEntity;

public interface AliPayOrderView {
    void getAliPayPayOrderSuccess(AliPayPayOrderEntity data);
    void  getAliPayPayOrderFail(int error);
}
