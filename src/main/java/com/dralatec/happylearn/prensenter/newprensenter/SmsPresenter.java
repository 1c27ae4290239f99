/*
 * Requests a verification code for a phone number and reports the outcome to an SmsView. Code "0"
 * from GetSmsNet calls smsSuccess. Other codes pass the server's code and message to smsFail, and
 * a transport error passes "-200" with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.GetSmsNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SmsPresenter {
    private static final String TAG = "SmsPresenter";

    private SmsView smsView;

    public SmsPresenter(SmsView smsView) {
        this.smsView = smsView;
    }


    /**
     * 发送验证码
     */
    public void getSms(String phone_num) {
        new GetSmsNet().getSms(phone_num, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                // Nothing is reported when the view is null, not even a failure.
                if (smsView != null) {
                    if (data.getResult_code().equals("0")) {
                        smsView.smsSuccess();
                    } else {
                        smsView.smsFail(data.getResult_code(), data.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (smsView != null) {
                    smsView.smsFail("-200", "");
                }
            }
        });
    }
}
