/*
 * Requests a verification code for a phone number and operation name, and tells a VerCodeView
 * whether it worked. GetVerCodeNet is created in init(), which must run first. Code 0 means
 * success; any other reply code goes to getVerCodeFail with the server's code and message.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.VerCodeView;
import com.dralatec.happylearn.model.bean.VerCodeJson;
import com.dralatec.happylearn.model.net.GetVerCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class VerCodePresenter extends BasePresenter {

    private static final String TAG = VerCodePresenter.class.getSimpleName();
    /**
     * Null until init() assigns it.
     */
    private GetVerCodeNet verCodeNet;
    private VerCodeView verCodeView;

    public VerCodePresenter(VerCodeView verCodeView){
        super(verCodeView);
        this.verCodeView = verCodeView;
    }

    @Override
    public void init() {
        verCodeNet = new GetVerCodeNet();
    }

    /**
     * 获取验证码
     * @param phone
     * @param operateName
     */
    public void getVerCode(String phone, String operateName){
        verCodeNet.getVerCode(phone, operateName, new TaskCallback<VerCodeJson>() {
            @Override
            public void onSuccess(VerCodeJson json) {
                if(verCodeView != null) {
                    if(json.getCode() == 0){
                        verCodeView.getVerCodeSuccess();
                    }
                    else{
                        verCodeView.getVerCodeFail(json.getCode(), json.getMessage());
                    }

                }
            }

            @Override
            public void onError(Exception t) {
                if(verCodeView != null){
                    // A transport error has no server reply, so the fixed code -200 and an empty
                    // message are reported.
                    verCodeView.getVerCodeFail(-200, "");
                }
            }
        });
    }

}
