/*
 * Retrieves application info for one id through a new ApplyInfoNet on each call. It relays the
 * ApplyInfo on success, or the exception message on failure, to the view given at construction.
 * That view must be non-null, since neither callback checks it.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ApplyInfoView;
import com.dralatec.happylearn.model.bean.ApplyInfo;
import com.dralatec.happylearn.model.net.ApplyInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ApplyInfoPresenter {

    private ApplyInfoView mDataView;

    public ApplyInfoPresenter(ApplyInfoView dataView) {
        mDataView = dataView;
    }

    public void getInfo(String id) {

        ApplyInfoNet netUtil = new ApplyInfoNet();
        netUtil.getInfo(id, new TaskCallback<ApplyInfo>() {
            @Override
            public void onSuccess(ApplyInfo applyInfo) {
                mDataView.requestSuccess(applyInfo);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });

    }

}
