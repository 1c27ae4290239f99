/*
 * Logs a user in through LoginNet and reports either a parsed UserInfoJson or a failure code with
 * a message to a LoginView. init creates the LoginNet that login uses, so it has to run before
 * login.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.LoginView;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.net.LoginNet;
import com.prirotor.app.engine.net.TaskCallback;

public class LoginPresenter extends BasePresenter
{
    private static final String TAG = LoginPresenter.class.getSimpleName();

    private LoginView mLoginView;
    private LoginNet mLoginNet;

    public LoginPresenter(LoginView loginView)
    {
        super(loginView);
        mLoginView = loginView;
    }

    @Override
    public void init()
    {
        mLoginNet = new LoginNet();
    }

    public void login(String userName,String password,String platform, String deviceNo, String deviceToken) {
        mLoginNet.login(userName, password, platform ,deviceNo, deviceToken, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
               if(mLoginView != null)
               {
                   // A code of 0 means success; the whole response object is then mapped onto
                   // UserInfoJson by Gson.
                   if(data.get("code").getAsInt() == 0)
                   {
                       Gson gson = new Gson();
                       UserInfoJson info;
                       info = gson.fromJson(data.toString(),UserInfoJson.class);
                       mLoginView.loginSuccess(info);
                   }
                   else
                   {
                       // Any other code is passed on together with the server's message field.
                       mLoginView.loginFail(data.get("code").getAsInt(), data.get("message").getAsString());
                   }
               }
            }

            @Override
            public void onError(Exception exception) {
                // Network errors use code -200 with an empty message, which keeps them apart from
                // codes sent by the server.
                if(mLoginView != null)
                    mLoginView.loginFail(-200,"");
            }
        });
    }
}
