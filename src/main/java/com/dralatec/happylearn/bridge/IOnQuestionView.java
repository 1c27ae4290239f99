/*
 * Question view contract: takes TaskData, returns an int on submit, and tears down.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TaskData;

public interface IOnQuestionView {
    void setDataJson(TaskData data);
    int onSumitClick();
    void onDestory();
}
