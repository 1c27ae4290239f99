/*
 * Callback with two success paths, one loading an ExchangeInfo item and one giving the OrderInfo
 * produced by an exchange, which share a single failure path carrying error text.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.OrderInfo;

public interface ExchangeMallDetailsView {
    void requestSuccess(ExchangeInfo exchangeInfo);
    void exchangeSuccess(OrderInfo orderInfo);
    void requestFail(String errMsg);
}
