/*
 * Callback delivering a single ErrorWorkSubjectItem, not a list, on success, or error text on
 * failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ErrorWorkSubjectItem;

public interface ErrorWorkSubjectsView {
    void requestListSuccess(ErrorWorkSubjectItem aiQuestion);
    void requestFail(String errMsg);
}
