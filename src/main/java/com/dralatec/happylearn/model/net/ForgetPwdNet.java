/*
 * Resets a password by account. resetPwd hands the phone number and new password to a
 * ResetPwdTask, which posts them form-encoded as UTF-8 to the PWD_FORGET endpoint with os=android
 * in the query. parse returns the raw JSON object, so the caller reads the code and message
 * itself.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 重置密码
 */
public class ForgetPwdNet {
    private static final String TAG = "ForgetPwdNet";

    public void resetPwd(String stuPhone, String newPwd, TaskCallback<JsonObject> callBack) {
        ResetPwdTask resetPwdTask = new ResetPwdTask(HappyLearnApplication.getAppContext(), callBack);
        // The parameters must be set before execute(), since buildRequest reads mAccount and
        // mNewPwd when it builds the body.
        resetPwdTask.setParams(stuPhone, newPwd);
        resetPwdTask.execute();
    }

    private class ResetPwdTask extends BaseNetworkTask<JsonObject> {
        String mAccount;
        String mNewPwd;

        private ResetPwdTask(Context context, TaskCallback<JsonObject> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * The phone number passed to resetPwd is sent as the account field.
         */
        private void setParams(String account, String newpwd) {
            this.mAccount = account;
            this.mNewPwd = newpwd;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String postbody = "";
            try {
                // Encoding stops characters such as '&' or '=' in a password from breaking the
                // form. For example, the password "a&b" for account "u1" gives
                // "account=u1&newpwd=a%26b".
                postbody = "account=" + URLEncoder.encode(mAccount, "UTF-8") + "&newpwd=" + URLEncoder.encode(mNewPwd, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // No token is sent; the query holds only os=android.
            return getRequestBuilder().setHeader(Constants.header)
                    .setUrl(HappyLearnApi.PWD_FORGET.getURL() + "?os=android")
                    .setMethod(HappyLearnApi.PWD_FORGET.getMethod()).setPostBody(postbody).build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ===" +result);
            JsonObject Response = new Gson().fromJson(result, JsonObject.class);
            // Only an unparsable or empty body is rejected. A non-zero code is passed through
            // inside the returned object.
            if (Response == null) {
                throw new ParseException("unknown");
            }
            return Response;
        }
    }
}
