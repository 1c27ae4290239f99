/*
 * Binds a mobile number to the account using an SMS captcha, then tells BindMobileView whether it
 * worked. Success carries no data. A failure passes either the server's result_code and err_msg,
 * or "-200" with an empty message when the request itself fails.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.BindMobileView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.BindMobileNet;
import com.prirotor.app.engine.net.TaskCallback;

public class BindMobilePresenter {
    private static final String TAG = BindMobilePresenter.class.getSimpleName();
    private BindMobileView bindMobileView;

    public BindMobilePresenter(BindMobileView view){
        this.bindMobileView=view;
    }

    public void bindMobile(String mobile, String ms_captcha){
        new BindMobileNet().bindMobile(mobile, ms_captcha, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                // Both outcomes are dropped when no view was given. A result_code of "0" is the
                // only success.
                if(bindMobileView!=null) {
                    if (baseJsonEntity.getResult_code().equals("0")) {
                        bindMobileView.bindMobileSuccess();
                    } else {
                        bindMobileView.bindMobileFail(baseJsonEntity.getResult_code(), baseJsonEntity.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if(bindMobileView!=null)
                    bindMobileView.bindMobileFail("-200","");
            }
        });
    }
}
