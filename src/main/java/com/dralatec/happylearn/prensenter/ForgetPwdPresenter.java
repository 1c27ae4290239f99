/*
 * Resets the password for a phone number and reports the result to a ForgetPwdView. The reply
 * arrives as a raw Gson JsonObject and is read through its code member. mForgetPwdNet exists only
 * after init() has run.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.ForgetPwdView;
import com.dralatec.happylearn.model.net.ForgetPwdNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ForgetPwdPresenter extends BasePresenter {

    private static final String TAG = "ForgetPwdNewPresenter";

    private ForgetPwdView mForgetPwdView;
    private ForgetPwdNet mForgetPwdNet;

    public ForgetPwdPresenter(ForgetPwdView mForgetPwdView) {
        super(mForgetPwdView);
        this.mForgetPwdView = mForgetPwdView;
    }

    @Override
    public void init() {
        mForgetPwdNet = new ForgetPwdNet();
    }

    public void resetPwd(String phoentNum, String newPwd) {
        mForgetPwdNet.resetPwd(phoentNum, newPwd, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (mForgetPwdView != null) {
                    // The reply must carry a numeric code member. A value of 0 means success, and
                    // any other value, for example 5, goes to resetPwdFail as it is.
                    if (data.get("code").getAsInt() == 0) {
                        mForgetPwdView.resetPwdSuccess();
                    } else {
                        mForgetPwdView.resetPwdFail(data.get("code").getAsInt());
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                if (mForgetPwdView != null) {
                    // Request failures that have no reply use the fixed code -200.
                    mForgetPwdView.resetPwdFail(-200);
                }
            }
        });
    }
}
