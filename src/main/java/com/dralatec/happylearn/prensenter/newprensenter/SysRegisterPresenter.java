/*
 * Sends a mobile number and password to SysRegisterNet and reports the result to a
 * SysRegisterView. Result code "0" is success. Anything else is forwarded as the code plus the
 * server's message, and a network error is reported as "-200" with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.SysRegisterView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.SysRegisterNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SysRegisterPresenter {
    private static final String TAG = "SysRegisterPresenter";

    private SysRegisterView sysRegisterView;

    public SysRegisterPresenter(SysRegisterView sysRegisterView) {
        this.sysRegisterView = sysRegisterView;
    }

    /**
     * 系统发送验证码
     */
    public void verifySysRegister(String mobile, String password) {
        new SysRegisterNet().verifySysRegister(mobile, password, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                // The view is checked before the code, so a null view drops the reply entirely.
                if (sysRegisterView != null) {
                    if (data.getResult_code().equals("0")) {
                        sysRegisterView.sysRegisterSuccess();
                    } else {
                        sysRegisterView.sysRegisterFail(data.getResult_code(), data.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (sysRegisterView != null) {
                    sysRegisterView.sysRegisterFail("-200", "");
                }
            }
        });
    }
}
