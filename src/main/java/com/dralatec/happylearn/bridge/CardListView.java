/*
 * Callback with separate success paths for a CardInfo list and for a count passed as a string,
 * plus one shared failure path carrying error text.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.CardInfo;

import java.util.List;

public interface CardListView {
    void requestListSuccess(List<CardInfo> list);
    void requestCountSuccess(String count);
    void requestFail(String errMsg);
}
