/*
 * Callback giving an int flag plus a PageBaseJson page on success, or a message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.PageBaseJson;

public interface CollectRecordView {
    void getCollectRecordSuccess(int success,PageBaseJson data);

    void getCollectRecordFail(String msg);
}
