/*
 * Callback delivering a list of MessageBean entries on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.MessageBean;

import java.util.List;

public interface MessageListView {
    void requestFail(String errMsg);
    void requestListSuccess(List<MessageBean> list);
}
