/*
 * Loads one ErrorWorkSubjectItem for a given item id and passes it, or the failure message, to an
 * ErrorWorkSubjectsView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ErrorWorkSubjectsView;
import com.dralatec.happylearn.model.bean.ErrorWorkSubjectItem;
import com.dralatec.happylearn.model.net.ErrorWorkSubjectsNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ErrorWorkSubjectsPresenter {

    private ErrorWorkSubjectsView mDataView;

    public ErrorWorkSubjectsPresenter(ErrorWorkSubjectsView mDataView) {
        this.mDataView = mDataView;
    }

    /**
     * itemId is forwarded as it is. Success delivers a single item object rather than a list, and
     * neither path checks the view for null.
     */
    public void getList(String itemId) {
        ErrorWorkSubjectsNet mErrorHomelNet = new ErrorWorkSubjectsNet();
        mErrorHomelNet.getList(itemId, new TaskCallback<ErrorWorkSubjectItem>() {
            @Override
            public void onSuccess(ErrorWorkSubjectItem data) {
                    mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
