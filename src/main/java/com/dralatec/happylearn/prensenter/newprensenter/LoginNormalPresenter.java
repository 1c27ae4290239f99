/*
 * Logs in with a mobile number, a password, a verification code and its signature. LoginNormalView
 * then receives the user record and its app token. When result_code is "0", result_info is mapped
 * by Gson to BaseUserInfo, and its user field supplies both values. Other codes pass on the
 * server's code and err_msg.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.LoginNormalView;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.BaseUserInfo;
import com.dralatec.happylearn.model.net.newnet.LoginNormalNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class LoginNormalPresenter {
    private static final String TAG = LoginNormalPresenter.class.getSimpleName();
    private LoginNormalView loginNormalView;

    public LoginNormalPresenter(LoginNormalView view){
        this.loginNormalView=view;
    }

    public void loginNormal(String mobile,String password,String vcode,String v_sig){
        new LoginNormalNet().loginNormal(mobile, password, vcode, v_sig, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        // Gson leaves user null if the reply has no such field. The getApp_token
                        // call then throws NullPointerException, which the catch below turns into
                        // a "-200" failure.
                        BaseUserInfo baseUserInfo = new Gson().fromJson(json.toString(), BaseUserInfo.class);
                        UserInfoJson userInfoJson=baseUserInfo.user;
                        loginNormalView.LoginNormalSuccess(userInfoJson,userInfoJson.getApp_token());
                    }catch (Exception e){
                        // Any failure in this block prints the trace and is reported to the view
                        // the same way as a transport error.
                        e.printStackTrace();
                        loginNormalView.LoginNormalFail("-200","");
                    }

                }else {
                    loginNormalView.LoginNormalFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures and the parse failures above share the code "-200", so the
                // view cannot tell them apart by code.
                if(loginNormalView!=null)
                    loginNormalView.LoginNormalFail("-200","");
            }
        });
    }
}
