/*
 * Sends a share-test request for an appId through a new ShareTestNet. The reply content is
 * ignored, so the view gets shareSuccess, or shareFail with the exception message.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ShareTestView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.ShareTestNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ShareTestPresenter {
    private ShareTestView mDataView;

    public ShareTestPresenter(ShareTestView view) {
        this.mDataView = view;
    }

    /**
     * mDataView is called unchecked in both callbacks, so it must be non-null.
     */
    public void shareTest(String appId) {
        ShareTestNet net = new ShareTestNet();
        net.shareTest(appId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mDataView.shareSuccess();
            }

            @Override
            public void onError(Exception e) {
                mDataView.shareFail(e.getMessage());
            }
        });
    }
}
