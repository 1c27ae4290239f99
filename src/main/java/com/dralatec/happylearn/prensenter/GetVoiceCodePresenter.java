/*
 * Asks for a voice verification code for a phone number and tells a VoiceCodeView whether it
 * succeeded. mVoiceCodeNet is created in init(), so init() has to run before getVoiceCode.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.VoiceCodeView;
import com.dralatec.happylearn.model.bean.VerCodeJson;
import com.dralatec.happylearn.model.net.VoiceCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class GetVoiceCodePresenter extends BasePresenter {

    private static final String TAG = "GetVoiceCodePresenter";

    private VoiceCodeView mVoiceCodeView;
    private VoiceCodeNet mVoiceCodeNet;

    public GetVoiceCodePresenter(VoiceCodeView mVoiceCodeView) {
        super(mVoiceCodeView);
        this.mVoiceCodeView = mVoiceCodeView;
    }


    @Override
    public void init() {
        mVoiceCodeNet = new VoiceCodeNet();
    }

    /**
     * phoneNum, codeType and phontToken pass through unchanged to VoiceCodeNet.
     */
    public void getVoiceCode(String phoneNum, String codeType, String phontToken) {
        mVoiceCodeNet.getVoiceCode(phoneNum, codeType, phontToken, new TaskCallback<VerCodeJson>() {
            @Override
            public void onSuccess(VerCodeJson data) {
                if (mVoiceCodeView != null) {
                    // Code 0 is success. Any other code is reported together with the server's
                    // message so the view can show it.
                    if (data.getCode() == 0) {
                        mVoiceCodeView.getVoiceCodeSuccess();
                    } else {
                        mVoiceCodeView.getVoiceCodeFail(data.getCode(), data.getMessage());
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                if (mVoiceCodeView != null) {
                    // With no reply there is no server message, so -200 is sent with empty text.
                    mVoiceCodeView.getVoiceCodeFail(-200, "");
                }
            }
        });
    }
}
