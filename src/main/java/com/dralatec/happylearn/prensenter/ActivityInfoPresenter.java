/*
 * Fetches activity details for one id through a fresh ActivityInfoNet on each call. It hands the
 * parsed ActivityInfo, or the exception message on failure, to the view supplied at construction.
 * That view must not be null, since both callbacks call it directly.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ActivityInfoView;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.model.net.ActivityInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ActivityInfoPresenter {

    private ActivityInfoView mDataView;

    public ActivityInfoPresenter(ActivityInfoView dataView) {
        mDataView = dataView;
    }

    public void getDetails(String id) {

        ActivityInfoNet netUtil = new ActivityInfoNet();
        netUtil.getList(id, new TaskCallback<ActivityInfo>() {
            @Override
            public void onSuccess(ActivityInfo activityInfo) {
                mDataView.requestSuccess(activityInfo);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });

    }

}
