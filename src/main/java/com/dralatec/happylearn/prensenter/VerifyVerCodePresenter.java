/*
 * Checks a verification code for a phone number and type string, and reports the outcome to a
 * VerifyVerCodeView. VerifyVerCodeNet is created in init(), which must run before veriryVerCode. A
 * reply with code 0 is passed whole to verifySuccess, so the view receives the full reply object
 * rather than just a flag.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.VerifyVerCodeView;
import com.dralatec.happylearn.model.bean.VerifyVerCodeJson;
import com.dralatec.happylearn.model.net.VerifyVerCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class VerifyVerCodePresenter extends BasePresenter {

    private static final String TAG = VerifyVerCodePresenter.class.getSimpleName();
    /**
     * Null until init() assigns it.
     */
    private VerifyVerCodeNet verifyVerCodeNet;
    private VerifyVerCodeView verifyVerCodeView;

    public VerifyVerCodePresenter(VerifyVerCodeView verifyVerCodeView){
        super(verifyVerCodeView);
        this.verifyVerCodeView = verifyVerCodeView;
    }

    @Override
    public void init() {
        verifyVerCodeNet = new VerifyVerCodeNet();
    }

    /**
     * 校验验证码
     * @param phone
     * @param verCode
     * @param type
     */
    public void veriryVerCode(String phone, String verCode, String type){
        verifyVerCodeNet.verifyVerCode(phone, verCode, type, new TaskCallback<VerifyVerCodeJson>() {
            @Override
            public void onSuccess(VerifyVerCodeJson json) {
                if(verifyVerCodeView != null) {
                    if(json.getCode() == 0){
                        verifyVerCodeView.verifySuccess(json);
                    }
                    else{
                        // A nonzero code forwards the server's code and message, so code 3 gives
                        // verifyFail(3, message).
                        verifyVerCodeView.verifyFail(json.getCode(), json.getMessage());
                    }

                }
            }

            @Override
            public void onError(Exception t) {
                if(verifyVerCodeView != null){
                    // Transport errors report the fixed pair -200 and an empty message.
                    verifyVerCodeView.verifyFail(-200, "");
                }
            }
        });
    }

}
