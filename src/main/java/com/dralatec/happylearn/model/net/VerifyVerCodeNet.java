/*
 * Checks a verification code for an openid against the VERIFY_VER_CODE endpoint and returns the
 * Gson-mapped VerifyVerCodeJson. verifyVerCode stores the three values on VerifyVerCodeTask
 * through setParams before execute. buildRequest URL-encodes them into the query string and sends
 * the shared Constants.header.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.VerifyVerCodeJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VerifyVerCodeNet {
    private static final String TAG = "VerifyVerCodeNet";

    public void verifyVerCode(String openid, String type, String verify, TaskCallback<VerifyVerCodeJson> callback) {
        VerifyVerCodeTask task = new VerifyVerCodeTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(openid, type, verify);
        task.execute();
    }

    private class VerifyVerCodeTask extends BaseNetworkTask {
        /**
         * Set by setParams before execute and read only in buildRequest.
         */
        String mOpenid, mType, mVerify;

        public VerifyVerCodeTask(Context context, TaskCallback<VerifyVerCodeJson> callback) {
            super(context);
            setCallback(callback);
        }

        private void setParams(String openid, String type, String verify) {
            mOpenid = openid;
            mType = type;
            mVerify = verify;
        }

        @Override
        public Class getType() {
            return VerifyVerCodeJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                // Each value is encoded separately, so '&' or '=' inside a value cannot split the
                // query. URLEncoder.encode throws NullPointerException on null, so all three
                // values must be non-null.
                params = "openid=" + URLEncoder.encode(mOpenid, "UTF-8")
                        + "&type=" + URLEncoder.encode(mType, "UTF-8")
                        + "&verify=" + URLEncoder.encode(mVerify, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If the first encode failed, params would stay empty and the URL would end in
                // "?&os=android".
                e.printStackTrace();
            }

            NetworkRequest request = getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.VERIFY_VER_CODE.getURL() + "?" + params + "&os=android")
                    .setMethod(HappyLearnApi.VERIFY_VER_CODE.getMethod())
                    .build();

            return request;
        }

        @Override
        public VerifyVerCodeJson parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);

            VerifyVerCodeJson verCodeJson = new Gson().fromJson(json, VerifyVerCodeJson.class);

            // Only a null result (empty body) is rejected; the response code stays in the returned
            // bean for the caller to check.
            if (verCodeJson == null) {
                throw new ParseException("unknown");
            }

            return verCodeJson;
        }
    }
}
