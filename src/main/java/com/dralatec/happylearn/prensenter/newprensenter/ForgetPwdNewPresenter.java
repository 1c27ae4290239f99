/*
 * Resets a forgotten password by sending the mobile number, the SMS captcha and the new password,
 * then tells ForgetUserPwdView the outcome. A result_code of "0" calls forgetPwdSuccess with no
 * data. Other codes pass on the server's code and err_msg. A failed request passes "-200" with an
 * empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.ForgetUserPwdView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.ForgetPwdNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ForgetPwdNewPresenter {
    private static final String TAG = ForgetPwdNewPresenter.class.getSimpleName();
    private ForgetUserPwdView forgetPwdView;

    public ForgetPwdNewPresenter(ForgetUserPwdView view){
        this.forgetPwdView=view;
    }

    public void rewritePwd(String mobile, String ms_captcha, String password){
        new ForgetPwdNet().rewritePwd(mobile, ms_captcha, password, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                // With no view set, the reply goes unread and nothing further happens.
                if(forgetPwdView!=null) {
                    if (baseJsonEntity.getResult_code().equals("0")) {
                        forgetPwdView.forgetPwdSuccess();
                    } else {
                        forgetPwdView.forgetPwdFail(baseJsonEntity.getResult_code(), baseJsonEntity.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if(forgetPwdView!=null)
                    forgetPwdView.forgetPwdFail("-200","");
            }
        });
    }
}
