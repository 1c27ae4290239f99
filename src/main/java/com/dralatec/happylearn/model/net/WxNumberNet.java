/*
 * Requests the WeChat account information from the server and returns the whole JSON envelope to
 * the callback. getWxNumber runs a WxNumberTask on the application context. The request carries
 * the shared header and is sent to the plain WX_NUMBER URL.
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
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 获取微信号信息
 */

public class WxNumberNet {

    private static final String TAG = "WxNumberNet";


    /**
     * 获取微信号信息
     */
    public void getWxNumber(TaskCallback<BaseJson> callback) {

        WxNumberTask task = new WxNumberTask(HappyLearnApplication.getAppContext(), callback);
        task.execute();
    }

    private class WxNumberTask extends BaseNetworkTask {

        public WxNumberTask(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {


            // Unlike the other requests in these files, this URL gets no query string at all, not
            // even the os parameter.
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.WX_NUMBER.getURL())
                    .setMethod(HappyLearnApi.WX_NUMBER.getMethod())
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {

            Log.i(TAG, "parse: ===" + data);

            Gson gson = new Gson();
            BaseJson json = gson.fromJson(data, BaseJson.class);

            // Only an empty or unparseable body fails here. The code field is never checked, so a
            // caller receiving the BaseJson must inspect its code and message itself.
            if (json == null) {

                throw new ParseException("unknown");
            }


            return json;
        }
    }
}
