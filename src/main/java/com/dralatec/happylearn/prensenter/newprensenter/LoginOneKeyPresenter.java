/*
 * Logs in with a stored app token and gives LoginOneKeyView the returned user record. A
 * result_code of "0" leads to result_info being parsed as a JSON object and mapped directly to
 * UserInfoJson by Gson. Other codes pass the server's code and err_msg to LoginOneKeyFail.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.LoginOneKeyView;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.LoginOneKeyNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class LoginOneKeyPresenter {
    private static final String TAG = LoginOneKeyPresenter.class.getSimpleName();
    private LoginOneKeyView loginOnekeyView;

    public LoginOneKeyPresenter(LoginOneKeyView view){
        this.loginOnekeyView=view;
    }

    public void loginOneKey(String app_token){
        new LoginOneKeyNet().loginOneKey(app_token, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        // Unlike in the password login, result_info here is the user record
                        // itself, not an object that wraps it in a user field.
                        UserInfoJson bean = new Gson().fromJson(json.toString(), UserInfoJson.class);
                        loginOnekeyView.LoginOneKeySuccess(bean);
                    }catch (Exception e){
                        // On a parse failure the trace is printed and the view is told the
                        // login failed.
                        e.printStackTrace();
                        loginOnekeyView.LoginOneKeyFail("-200","");
                    }
                }else {
                    loginOnekeyView.LoginOneKeyFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                // Request failures and the parse failures above both reach the view as "-200" with
                // an empty message.
                if(loginOnekeyView!=null)
                    loginOnekeyView.LoginOneKeyFail("-200","");
            }
        });
    }
}
