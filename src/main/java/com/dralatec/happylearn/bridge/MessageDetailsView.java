/*
 * Callback delivering a MessageDetailsBean on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.MessageDetailsBean;

public interface MessageDetailsView {
    void requestSuccess(MessageDetailsBean bean);
    void requestFail(String errMsg);
}
