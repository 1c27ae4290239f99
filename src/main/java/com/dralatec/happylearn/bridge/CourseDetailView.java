/*
 * Callback delivering a course's TaskInfo list on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TaskInfo;

import java.util.List;

public interface CourseDetailView {

    void courseSuccess(List<TaskInfo> list);
    void courseFail(String errMsg);
}
