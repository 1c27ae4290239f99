/*
 * Sends a selection for a user and course through a SelectionCourseNet and reports the outcome to
 * SelectionTaskView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SelectionTaskView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.SelectionCourseNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SelectionTaskPresenter {
    private static final String TAG = "SelectionCoursePresente";
    private SelectionTaskView mSelectionTaskView;

    public SelectionTaskPresenter(SelectionTaskView view) {
        this.mSelectionTaskView = view;
    }

    /**
     * The whole BaseJson reply goes to selectionTaskSuccess so the view can read it, while errors
     * pass only their message. The view is used without a null check, so it must be set.
     */
    public void get(String userId, String courseId) {
        SelectionCourseNet net = new SelectionCourseNet();
        net.get(userId, courseId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mSelectionTaskView.selectionTaskSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mSelectionTaskView.selectionTaskFail(e.getMessage());
            }
        });
    }
}
