/*
 * Logs a user in by posting credentials as a form body and returns the raw JSON reply as a
 * JsonObject. login creates the task, copies the five values onto it with setParams, then executes
 * it. buildRequest URL-encodes the values into the body and adds the cached device token to the
 * URL query and the shared header. parse only checks that the reply is a JSON object.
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
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginNet {
    private static final String TAG = "LoginNet";

    public void login(String account, String pwd,String type ,String os, String openid, TaskCallback<JsonObject> callback) {
        LoginTask task = new LoginTask(HappyLearnApplication.getAppContext(), callback);
        // setParams must run before execute, because buildRequest reads these fields to form the
        // body.
        task.setParams(account,pwd,type,os,openid);
        task.execute();
    }

    private class LoginTask extends BaseNetworkTask {

        String mAccount;
        String mPwd;
        String mType;
        String mOs;
        String mOpenid;

        public LoginTask(Context context, TaskCallback<JsonObject> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String mAccount, String mPwd, String mType, String mOs, String mOpenid) {
            this.mAccount = mAccount;
            this.mPwd = mPwd;
            this.mType = mType;
            this.mOs = mOs;
            this.mOpenid = mOpenid;
        }

        @Override
        public NetworkRequest buildRequest() {

            String url = HappyLearnApi.LOGIN.getURL();
            String params = "";

            try {
                // URLEncoder.encode throws on null, so account, pwd, type and os must all be
                // non-null. For example, account a@b and pwd x y give
                // account=a%40b&pwd=x+y&type=…&os=….
                params = "account="+ URLEncoder.encode(mAccount,"UTF-8")+"&pwd="+ URLEncoder.encode(mPwd,"UTF-8")+"&type="+ URLEncoder.encode(mType,"UTF-8")+"&os="+ URLEncoder.encode(mOs,"UTF-8");
                // openid is optional. Null or empty leaves it out of the body; any other value is
                // appended encoded.
                if (null ==mOpenid || mOpenid.equals("")){
                }else{
                    params = params + "&openid=" + URLEncoder.encode(mOpenid,"UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "buildRequest: ==="+url);
            // The device token is not URL-encoded, and a missing one becomes the text null in the
            // query.
            String deviceToken = ACache.get().getAsString(Constants.DEVICE_TOKEN);
            RequestBuilder builder = getRequestBuilder();
            builder.setHeader(Constants.header);
            builder.setUrl(url + "?deviceToken="+deviceToken);
            builder.setMethod(HappyLearnApi.LOGIN.getMethod());
            builder.setPostBody(params);
            return builder.build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ==="+result);
            Gson gson = new Gson();
            JsonObject userInfoJson = gson.fromJson(result, JsonObject.class);
            // Any JSON object passes, including one that reports a failed login, so the caller
            // must read the status from the returned object.
            if(userInfoJson == null) {
                throw new ParseException("unknown");
            }
            return userInfoJson;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }
    }
}
