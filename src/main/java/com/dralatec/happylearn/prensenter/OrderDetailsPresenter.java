/*
 * Loads one order's details through a new OrderDetailsNet per call and hands the OrderInfo to
 * requestSuccess or the exception message to requestFail.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.OrderDetailsView;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.model.net.OrderDetailsNet;
import com.prirotor.app.engine.net.TaskCallback;

public class OrderDetailsPresenter {
    private OrderDetailsView mDataView;

    public OrderDetailsPresenter(OrderDetailsView view) {
        this.mDataView = view;
    }

    /**
     * The view is used without a null check in both callbacks, so it must be non-null from
     * construction on.
     */
    public void getOrderInfo(String orderId) {
        OrderDetailsNet net = new OrderDetailsNet();
        net.orderInfo(orderId, new TaskCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                mDataView.requestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
