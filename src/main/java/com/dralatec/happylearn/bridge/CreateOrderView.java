/*
 * Callback giving the created OrderEntity on success, or an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.OrderEntity;

public interface CreateOrderView {
    void createOrderSuccess(OrderEntity data);
    void createOrderFail(int code);
}
