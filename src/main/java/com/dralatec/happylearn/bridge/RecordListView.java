/*
 * Callback delivering a list of OrderInfo records on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.OrderInfo;

import java.util.List;

public interface RecordListView {

    void requestListSuccess(List<OrderInfo> orderInfoList);
    void requestFail(String errMsg);
}
