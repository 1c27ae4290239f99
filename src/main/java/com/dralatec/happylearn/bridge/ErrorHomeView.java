/*
 * Callback delivering a list of ErrorHomeItem entries on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ErrorHomeItem;

import java.util.List;

public interface ErrorHomeView {

    void requestListSuccess(List<ErrorHomeItem> list);
    void requestFail(String errMsg);
}
