/*
 * Callback that delivers a SchoolInfo list, confirms an application with no data, or reports error
 * text.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SchoolInfo;

import java.util.List;

public interface SchoolListView {
    void requestListSuccess(List<SchoolInfo> schoolInfo);
    void requestFail(String errMsg);
    void applySuccess();
}
