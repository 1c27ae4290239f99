/*
 * Registers an account and returns the server's RegisterJson reply. register creates a
 * RegisterTask, stores the six form values through setParams, then executes it; setParams has to
 * come first because buildRequest reads the fields it sets. buildRequest URL-encodes those values
 * into a form body and posts it with the shared header to the REGISTERE endpoint. parse maps the
 * reply text onto RegisterJson.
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
import com.dralatec.happylearn.model.bean.RegisterJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterNet {

    private static final String TAG = "RegisterNewNet";

    /**
     * The account value is kept as mCode inside the task.
     */
    public void register(String account, String verify, String pwd, String areaCode, String openId, String invitationCode, TaskCallback<RegisterJson> callback) {
        RegisterTask task = new RegisterTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(account, verify, pwd,areaCode,openId,invitationCode);
        task.execute();
    }
    private class RegisterTask extends BaseNetworkTask {
        private String mCode;
        private String mVerify;
        private String mPwd;
        private String mAreaCode;
        private String mOpenid;
        private String mInvitationCode;

        public RegisterTask(Context context, TaskCallback<RegisterJson> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * All six values must be non-null. URLEncoder.encode throws on null, and that happens
         * later in buildRequest rather than here.
         */
        public void setParams(String code, String verify, String pwd,String areaCode,String openId,String invitationCode) {
            mCode = code;
            mVerify = verify;
            mPwd = pwd;
            mAreaCode = areaCode;
            mOpenid = openId;
            mInvitationCode = invitationCode;
        }

        @Override
        public Class getType() {
            return JsonObject.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Encoding each value as UTF-8 keeps characters such as "&", "=" or spaces from
                // splitting fields; a password "a&b" is sent as "a%26b". UTF-8 is always available
                // on the platform, so the catch branch, which would leave the body empty, is not
                // expected to run.
                params = "account=" + URLEncoder.encode(mCode, "UTF-8")
                        + "&verify=" + URLEncoder.encode(mVerify, "UTF-8")
                        + "&pwd=" + URLEncoder.encode(mPwd, "UTF-8")
                        + "&areaCode=" + URLEncoder.encode(mAreaCode, "UTF-8")
                        + "&openid=" + URLEncoder.encode(mOpenid, "UTF-8")
                        + "&invitationCode=" + URLEncoder.encode(mInvitationCode, "UTF-8")
                        + "&os=" + URLEncoder.encode("android","UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The body holds the password, so it is not logged
            Log.i(TAG, "buildRequest");
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setPostBody(params)
                    .setUrl(HappyLearnApi.REGISTERE.getURL())
                    .setMethod(HappyLearnApi.REGISTERE.getMethod())
                    .build();
        }

        @Override
        public RegisterJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ===" + result);
            // The reply's status is not checked here. Any RegisterJson that parses reaches the
            // callback, and only an unparsable or empty body raises a ParseException.
            RegisterJson json = new Gson().fromJson(result, RegisterJson.class);
            if (json == null ) {
                throw new ParseException("unknown");
            }
            return json;
        }
    }
}
