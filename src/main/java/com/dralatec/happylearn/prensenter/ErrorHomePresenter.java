/*
 * Fetches the list of ErrorHomeItem entries and hands it to an ErrorHomeView. On failure the view
 * receives only the exception message.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ErrorHomeView;
import com.dralatec.happylearn.model.bean.ErrorHomeItem;
import com.dralatec.happylearn.model.net.ErrorHomeNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ErrorHomePresenter {

    private ErrorHomeView mDataView;

    public ErrorHomePresenter(ErrorHomeView mDataView) {
        this.mDataView = mDataView;
    }

    /**
     * A new ErrorHomeNet is built on every call, so repeated calls run independently and each one
     * reports back to the same view.
     */
    public void getList() {
        ErrorHomeNet mErrorHomelNet = new ErrorHomeNet();
        mErrorHomelNet.getList(new TaskCallback<List<ErrorHomeItem>>() {
            @Override
            public void onSuccess(List<ErrorHomeItem> data) {
                    mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
