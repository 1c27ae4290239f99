/*
 * Callback pair for a homework list request: one WorkItemData on success, an error message
 * otherwise.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.WorkItemData;

/**
 * 作业列表：成功给出 WorkItemData，失败给出错误信息。
 */
public interface WorkListView {

    void requestListSuccess(WorkItemData data);
    void requestFail(String errMsg);
}
