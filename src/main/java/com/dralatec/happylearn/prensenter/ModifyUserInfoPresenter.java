/*
 * Updates the user's profile (name, sex, birthday, avatar) through a ModifyUserInfoNet built in
 * init, then reports the outcome to ModifyUserInfoView. The JSON reply's code field decides the
 * branch: 0 calls modifySuccess, any other value is passed to modifyFail, and a request that fails
 * with an exception reports -200.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.ModifyUserInfoView;
import com.dralatec.happylearn.model.net.ModifyUserInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ModifyUserInfoPresenter extends BasePresenter {
    private static final String TAG = "LoginPresenter";
    private ModifyUserInfoNet modifyUserInfoNet;
    private ModifyUserInfoView modifyUserInfoView;

    public ModifyUserInfoPresenter(ModifyUserInfoView modifyUserInfoView) {
        super(modifyUserInfoView);
        this.modifyUserInfoView = modifyUserInfoView;
    }

    @Override
    public void init() {
        modifyUserInfoNet = new ModifyUserInfoNet();
    }

    /**
     * All four values are forwarded unchanged, and init must run before this call because
     * modifyUserInfoNet is null until then.
     */
    public void modifyUserInfo(final String name, final String sex, final String birthday, String avatar) {
        modifyUserInfoNet.modifyUserInfo(name, sex, birthday, avatar, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (modifyUserInfoView != null) {
                    if (data.get("code").getAsInt() == 0) {
                        modifyUserInfoView.modifySuccess();
                    } else {
                        modifyUserInfoView.modifyFail(data.get("code").getAsInt());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception itself is dropped, so the view only learns the fixed code.
                if (modifyUserInfoView != null) {
                    modifyUserInfoView.modifyFail(-200);
                }
            }
        });
    }
}
