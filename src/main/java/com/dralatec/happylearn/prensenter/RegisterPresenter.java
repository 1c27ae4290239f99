/*
 * Registers a new account: init builds the RegisterNet, and register sends phone, password, code,
 * name, school and grade, then reports back to RegisterView. A reply with code 0 goes to
 * registerSuccess with the whole RegisterJson, while other codes go to registerFail with the
 * server's message.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.RegisterView;
import com.dralatec.happylearn.model.bean.RegisterJson;
import com.dralatec.happylearn.model.net.RegisterNet;
import com.prirotor.app.engine.net.TaskCallback;

public class RegisterPresenter extends BasePresenter {
    private static final String TAG = "RegisterNewPresenter";
    private RegisterView mRegisterView;
    private RegisterNet registerNet;

    public RegisterPresenter(RegisterView mRegisterView) {
        super(mRegisterView);
        this.mRegisterView = mRegisterView;
    }

    @Override
    public void init() {
        registerNet = new RegisterNet();
    }

    /**
     * init must have run first, because registerNet is assigned only there.
     */
    public void register(String phone, String passwd, String code, String name, String school, String grade) {
        registerNet.register(phone, passwd, code, name, school, grade, new TaskCallback<RegisterJson>() {
            @Override
            public void onSuccess(RegisterJson data) {
                if (mRegisterView != null) {
                    if (data.getCode() == 0) {
                        mRegisterView.registerSuccess(data);
                    } else {
                        mRegisterView.registerFail(data.getCode(), data.getMessage());
                    }
                }
            }

            // Here mRegisterView is used unchecked, so it must be non-null when a request fails.
            // Errors report -200 with an empty message.
            @Override
            public void onError(Exception e) {
                mRegisterView.registerFail(-200,"");
            }
        });
    }
}
