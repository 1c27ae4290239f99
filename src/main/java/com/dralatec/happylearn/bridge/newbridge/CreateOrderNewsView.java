/*
 * Same shape as CreateOrderNewView but with its own method names, so one class can implement both
 * interfaces.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.OrderEntity;

/**
 * 创建订单（不带渠道）：成功给出 OrderEntity，失败给出 result_code 和 err_msg。
 */
public interface CreateOrderNewsView {

    void createOrdersSuccess(OrderEntity orderEntity);
    void createOrdersFail(String code, String message);
}
