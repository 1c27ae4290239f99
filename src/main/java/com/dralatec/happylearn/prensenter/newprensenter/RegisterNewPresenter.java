/*
 * Registers an account with a verification code and passes the new user's id and token to a
 * RegisterNewView. The four strings go unchanged to RegisterNewNet. On code "0", uid and token are
 * read from result_info; other codes are forwarded with the server's message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.RegisterNewView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.RegisterNewNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class RegisterNewPresenter {
    private static final String TAG = "RegisterNewPresenter";

    private RegisterNewView registerView;

    public RegisterNewPresenter(RegisterNewView registerView) {
        this.registerView = registerView;
    }

    /**
     * 验证码注册
     */
    public void register(String login_name, String pwd, String validate_code, String from) {
        new RegisterNewNet().register(login_name, pwd, validate_code, from, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (data.getResult_code().equals("0")) {
                    try {
                        JSONObject json = new JSONObject(data.getResult_info().toString());
                        // getInt and getString throw when a key is missing or uid is not numeric.
                        // The catch then reports "-200" with an empty message, so success needs
                        // both keys present in result_info.
                        int uid = json.getInt("uid");
                        String token = json.getString("token");
                        registerView.registerSuccess(uid, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                        registerView.registerFail("-200", "");
                    }
                } else {
                    registerView.registerFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (registerView != null) {
                    registerView.registerFail("-200", "");
                }
            }
        });
    }
}
