/*
 * Submits a new mobile number with its verification code to UpdateMobileNet and tells an
 * UpdateMobileView whether the change was accepted. Result code "0" means success. Any other code
 * is forwarded with the server message, and a network error becomes "-200" with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.UpdateMobileView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.UpdateMobileNet;
import com.prirotor.app.engine.net.TaskCallback;

public class UpdateMobilePresenter {
    private static final String TAG = "UpdateMobilePresenter";

    private UpdateMobileView updateMobileView;

    public UpdateMobilePresenter(UpdateMobileView updateMobileView) {
        this.updateMobileView = updateMobileView;
    }

    /**
     * 更新手机号码
     */
    public void updateMobile(String mobile, String validateCode) {
        // mobile and validateCode are forwarded unchanged and in this order; checking the code is
        // left to the server.
        new UpdateMobileNet().updateMobile(mobile,validateCode, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (updateMobileView != null) {
                    if (data.getResult_code().equals("0")) {
                        updateMobileView.updateMobileSuccess();
                    } else {
                        updateMobileView.updateMobileFail(data.getResult_code(), data.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (updateMobileView != null) {
                    updateMobileView.updateMobileFail("-200", "");
                }
            }
        });

    }
}
