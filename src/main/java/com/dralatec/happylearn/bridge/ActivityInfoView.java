/*
 * Callback reporting an ActivityInfo on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ActivityInfo;

public interface ActivityInfoView {
    void requestFail(String errMsg);
    void requestSuccess(ActivityInfo activityInfo);
}
