/*
 * Callback for saving a topic payment: NoDataJson on success, an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.NoDataJson;

public interface TopicSavePayView {
    void TopicSavePaySuccess(NoDataJson data);
    void TopicSavePayFail(int code);

}
