/*
 * Changes the user's password: init creates the ModifyPwdNet, and modifyPwd hands both passwords
 * to it and maps the JSON reply onto ModifyPwdView. A reply whose code field is 0 counts as
 * success, any other code is passed to modifyPwdFail, and an error from the request becomes code
 * -200.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.ModifyPwdView;
import com.dralatec.happylearn.model.net.ModifyPwdNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ModifyPwdPresenter extends BasePresenter {
    private static final String TAG = "ModifyPwdPresenter";

    private ModifyPwdNet modifyPwdNet;
    private ModifyPwdView modifyPwdView;

    public ModifyPwdPresenter(ModifyPwdView modifyPwdView) {
        super(modifyPwdView);
        this.modifyPwdView = modifyPwdView;
    }

    @Override
    public void init() {
        modifyPwdNet = new ModifyPwdNet();
    }

    /**
     * Requires init to have run first, since modifyPwdNet is only assigned there.
     */
    public void modifyPwd(final String oldPwd, final String newPwd) {
        modifyPwdNet.modifyPwd(oldPwd, newPwd, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (modifyPwdView != null) {
                    // Reads the reply's code field as a number; for example code 3 ends as
                    // modifyPwdFail(3).
                    if (data.get("code").getAsInt() == 0) {
                        modifyPwdView.modifyPwdSuccess();
                    } else {
                        modifyPwdView.modifyPwdFail(data.get("code").getAsInt());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (modifyPwdView != null) {
                    modifyPwdView.modifyPwdFail(-200);
                }
            }
        });
    }
}
