/*
 * Fetches user info from the WX_USER_INFO endpoint using an openid and an access token, and
 * returns the response as a raw Gson JsonObject. getWXUserInfo sets both values on WXUserInfoTask
 * before execute. buildRequest puts them into the query string together with a random code value
 * and sends the shared Constants.header.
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

public class WXUserInfoNet {
    private static final String TAG = "WXUserInfoNet";

    public void getWXUserInfo(String openId, String access_token, TaskCallback<JsonObject> callback) {
        WXUserInfoTask task = new WXUserInfoTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(openId, access_token);
        task.execute();
    }

    private class WXUserInfoTask extends BaseNetworkTask {
        /**
         * Set through setParams before execute; null values make the URL encoding throw.
         */
        String mOpenid, mAccessToken;

        public WXUserInfoTask(Context context, TaskCallback<JsonObject> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String mOpenid, String mAccessToken) {
            this.mOpenid = mOpenid;
            this.mAccessToken = mAccessToken;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // code carries the string form of Math.random(), e.g. "0.4821…", so each request
                // sends a different value.
                params = "code=" + URLEncoder.encode(Math.random() + "", "UTF-8");
                // The token and openid are sent as sendAccessToken and sendOpenId, each
                // URL-encoded on its own.
                params += "&sendAccessToken=" + URLEncoder.encode(mAccessToken, "UTF-8");
                params += "&sendOpenId=" + URLEncoder.encode(mOpenid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            NetworkRequest request = getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.WX_USER_INFO.getURL() + "?" + params + "&os=android")
                    .setMethod(HappyLearnApi.WX_USER_INFO.getMethod())
                    .build();


            return request;
        }

        @Override
        public JsonObject parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);

            // Any JSON object is accepted as is. A non-object body makes Gson throw
            // JsonSyntaxException, and an empty body yields null, which is rejected below.
            JsonObject data = new Gson().fromJson(json, JsonObject.class);

            if (data == null) {
                throw new ParseException("unknown");
            }

            return data;
        }
    }
}
