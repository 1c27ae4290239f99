/*
 * Performs the sign-in call and hands the raw reply to the callback as a Gson JsonObject, leaving
 * field lookup to the caller. sign starts a SignTask. That task sends the URL-encoded token both
 * in the query string and as the request body to the SIGN endpoint.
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

/**
 * 签到返回信息
 */
public class SignNet {

    private static final String TAG = "SignNet";


    public void sign(TaskCallback<JsonObject> callback) {
        SignTask task = new SignTask(HappyLearnApplication.getAppContext(), callback);
        task.execute();
    }



    /**
     * Extends the raw BaseNetworkTask, so the JsonObject from parse is not type-checked against
     * the callback.
     */
    private class SignTask extends BaseNetworkTask {

        public SignTask(Context ctx, TaskCallback<JsonObject> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // If encoding fails, params stays empty and the URL becomes
            // <endpoint>?&deviceToken=…&os=android with an empty body.
            String params = "";
            try {
                params += "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The same token string serves as both the query and the POST body, and the device
            // token is appended unencoded.
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.SIGN.getURL() + "?" + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .setMethod(HappyLearnApi.SIGN.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);
            JsonObject bean = new Gson().fromJson(json, JsonObject.class);
            if (bean == null) {
                throw new ParseException("unknown");
            }



            return bean;
        }
    }
}
