/*
 * Order creation callbacks; success hands over the created OrderEntity, failure the code and
 * message strings.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.OrderEntity;

/**
 * 创建订单：成功给出 OrderEntity，失败给出 result_code 和 err_msg。
 */
public interface CreateOrderNewView {

    void createOrderSuccess(OrderEntity orderEntity);
    void createOrderFail(String code, String message);
}
