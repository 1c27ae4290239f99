/*
 * Fetches one page of the full homework list over the network and hands either the result or the
 * error message to the view given at construction. Each call to getList starts its own request.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.WorkListView;
import com.dralatec.happylearn.model.bean.WorkItemData;
import com.dralatec.happylearn.model.net.WorkListNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 作业相关的Presenter
 */
public class WorkListPresenter {
    private WorkListView mDataView;

    public WorkListPresenter(WorkListView dataView) {
        this.mDataView = dataView;
    }

    /**
     * 获取全部作业列表
     *
     * @param pageNum
     */
    public void getList(int pageNum) {
        // A fresh WorkListNet is created on every call, so overlapping calls run as separate
        // requests, and nothing here orders or cancels them.
        new WorkListNet().getList(pageNum, new TaskCallback<WorkItemData>() {
            @Override
            public void onSuccess(WorkItemData workItemData) {
                mDataView.requestListSuccess(workItemData);
            }

            @Override
            public void onError(Exception e) {
                // Only the message text reaches the view, and it is null when the exception
                // carries none.
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
