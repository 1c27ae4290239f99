/*
 * Callback delivering one OrderInfo on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.OrderInfo;

public interface OrderDetailsView {
    void requestSuccess(OrderInfo orderInfo);
    void requestFail(String errMsg);
}
