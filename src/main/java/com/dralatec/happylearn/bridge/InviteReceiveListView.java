/*
 * Callback delivering a list of InviteReceiveInfo on success and error text on failure, while
 * receiveSuccess reports a completed receive with a string argument.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.InviteReceiveInfo;

import java.util.List;

public interface InviteReceiveListView {
    void requestListSuccess(List<InviteReceiveInfo> list);
    void requestFail(String errMsg);
    void receiveSuccess(String errMsg);
}
