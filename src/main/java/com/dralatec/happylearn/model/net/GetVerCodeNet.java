/*
 * Asks the server to send a verification code to a phone number. getVerCode creates a
 * VerifyCodeTask, gives it the phone and type through setParams, then starts it. setParams must
 * run before execute, because buildRequest reads those fields to form a URL-encoded POST body. The
 * response is parsed straight into a VerCodeJson with no check of a result code.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.VerCodeJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取验证码的网络请求任务
 */

public class GetVerCodeNet {


    private static final String TAG = "GetVerCodeNet";

    public void getVerCode(String phone, String type, TaskCallback<VerCodeJson> callback) {
        Log.i(TAG, "getNewVersion: =======");
        VerifyCodeTask task = new VerifyCodeTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(phone,type);
        task.execute();
    }

    private class VerifyCodeTask extends BaseNetworkTask<VerCodeJson> {

        /**
         * Set only by setParams. This and mType must be non-null when the request is built, since
         * URLEncoder.encode throws NullPointerException on null.
         */
        private String mMobile;

        private String mType;

        public VerifyCodeTask(Context context, TaskCallback<VerCodeJson> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String phone, String type){
            mMobile = phone;
            mType = type;
        }
        @Override
        public Class getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String param = "";
            try {
                // Example: phone "555 0100" and type "1" give the body "mobile=555+0100&type=1".
                // The parameters go only in the body, and the URL carries just os=android.
                param = "mobile=" + URLEncoder.encode(mMobile, "UTF-8")+"&type=" + URLEncoder.encode(mType, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.GET_VER_CODE.getURL()+"?os=android")
                    .setPostBody(param)
                    .setMethod(HappyLearnApi.GET_VER_CODE.getMethod())
                    .build();
        }

        @Override
        public VerCodeJson parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG, "parse: ====="+response);
            VerCodeJson mRenewJson = new Gson().fromJson(response, VerCodeJson.class);
            // Any non-null parse is returned whatever code the server put in it, so checking the
            // server's result is left to the caller. Only an empty response, which Gson reads as
            // null, throws.
            if (mRenewJson != null){
                return mRenewJson;
            }else {
                throw new ParseException("unknown");
            }
        }
    }

}
