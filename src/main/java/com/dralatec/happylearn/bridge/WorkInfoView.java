/*
 * Callback pair for a homework statistics request: data on success, a message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.WorkInfoData;

/**
 * 作业统计：成功给出 WorkInfoData，失败给出错误信息。
 */
public interface WorkInfoView {

    void taskSuccess(WorkInfoData data);
    void taskFail(String errMsg);
}
