/*
 * Callback for learning info with separate paths: a LearningInfoItem list, three counts passed as
 * strings (unread, summary and rank), a removal confirmation, and two failure methods,
 * requestListFail and requestFail, each carrying error text.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.LearningInfoItem;

import java.util.List;

public interface LearningInfoView {
    void requestListSuccess(List<LearningInfoItem> list);
    void requestCountSuccess(String unread,String summaryCount,String rankCount);
    void requestFail(String errMsg);
    void removeSuccess();
    void requestListFail(String errMsg);
}
