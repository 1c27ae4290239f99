/*
 * Callback delivering the TaskData for a task on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TaskData;

public interface TaskDetailView {

    void taskSuccess(TaskData data);
    void taskFail(String errMsg);
}
