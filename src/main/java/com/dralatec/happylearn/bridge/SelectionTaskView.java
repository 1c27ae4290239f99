/*
 * Callback for a task selection: a BaseJson response on success, error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.BaseJson;

public interface SelectionTaskView {
    void selectionTaskSuccess(BaseJson base);
    void selectionTaskFail(String error);
}
