/*
 * Sends a visit notice for one record through a fresh MessageVisitNet and turns the callback into
 * visitSuccess or visitFail on the view. The view from the constructor may be null, and each
 * callback checks it before calling.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.MessageVisitView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.MessageVisitNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MessageVisitPresenter {
    private static final String TAG = "MessageVisitPresenter";
    private MessageVisitView mDataView;

    public MessageVisitPresenter(MessageVisitView view) {
        this.mDataView = view;
    }

    /**
     * On success the BaseJson payload is ignored, and on error only the exception message reaches
     * the view.
     */
    public void showVisit(String recordId) {
        MessageVisitNet net = new MessageVisitNet();
        net.showVisit(recordId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                if (mDataView != null)
                    mDataView.visitSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null)
                    mDataView.visitFail(e.getMessage());
            }
        });
    }
}
