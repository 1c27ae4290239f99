/*
 * Uploads a share-unlock result, given as a value and a type string, through a
 * ShareUnlockResultNet built in init, and reports to ShareUnlockResultView. A NoDataJson code of 0
 * calls getShareUnlockResultSuccess with no data, other codes go to getShareUnlockResultFail, and
 * an exception reports -200.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ShareUnlockResultView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.ShareUnlockResultNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ShareUnlockResultPresenter extends BasePresenter {
    private static final String TAG = "ShareUnlockResultPresenter";

    private ShareUnlockResultNet shareUnlockResultNet;
    private ShareUnlockResultView shareUnlockResultView;

    public ShareUnlockResultPresenter(ShareUnlockResultView shareUnlockResultView) {
        super(shareUnlockResultView);
        this.shareUnlockResultView = shareUnlockResultView;
    }

    @Override
    public void init() {
        shareUnlockResultNet = new ShareUnlockResultNet();
    }

    /**
     * Both strings are forwarded unchanged. init must have run so that shareUnlockResultNet is
     * set, and a null view makes both callbacks do nothing. For example, code 7 in the reply gives
     * getShareUnlockResultFail(7).
     */
    public void uploadUnlockResult(String value, String type) {
        shareUnlockResultNet.uploadUnlockResult(value, type, new TaskCallback<NoDataJson>() {
            @Override
            public void onSuccess(NoDataJson data) {
                if (shareUnlockResultView != null) {
                    if (data.getCode() == 0) {
                        shareUnlockResultView.getShareUnlockResultSuccess();
                    } else {
                        shareUnlockResultView.getShareUnlockResultFail(data.getCode());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (shareUnlockResultView != null) {
                    shareUnlockResultView.getShareUnlockResultFail(-200);
                }
            }
        });
    }
}
