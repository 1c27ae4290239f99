/*
 * Loads work info through WorkInfoNet with no arguments. It hands the WorkInfoData, or the
 * exception message on error, to a WorkInfoView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.WorkInfoView;
import com.dralatec.happylearn.model.bean.WorkInfoData;
import com.dralatec.happylearn.model.net.WorkInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WorkInfoPresenter {

    private WorkInfoView mWorkInfoView;

    public WorkInfoPresenter(WorkInfoView mWorkInfoView) {
        this.mWorkInfoView = mWorkInfoView;
    }

    public void getInfo() {

        // A new WorkInfoNet is made on every getInfo call; the presenter keeps only the view.
        WorkInfoNet net = new WorkInfoNet();

        net.getInfo(new TaskCallback<WorkInfoData>() {
            @Override
            public void onSuccess(WorkInfoData list) {
                mWorkInfoView.taskSuccess(list);
            }

            @Override
            public void onError(Exception t) {
                mWorkInfoView.taskFail(t.getMessage());
            }
        });
    }

}
