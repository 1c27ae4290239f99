/*
 * Asks the server whether an account, sent as openid, of a given type is registered, and returns a
 * Boolean. isRegistered builds a task on the application context, stores both values with
 * setParams and then executes it. buildRequest reads those stored values, so setParams must run
 * before execute. parse unwraps the reply and returns its register flag, or fails with the
 * server's message.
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
import com.dralatec.happylearn.model.bean.WhetherRegisteredJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 判断是否注册过
 */

public class WhetherRegisteredNet {

    private static final String TAG = "WhetherRegisteredNet";


    /**
     * 判断是否注册过
     *
     * @param account 作为 openid 参数发送
     * @param type    类型
     */
    public void isRegistered(String account, String type, TaskCallback<Boolean> callback) {

        WhetherRegisteredTask task = new WhetherRegisteredTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(account, type);
        task.execute();
    }

    private class WhetherRegisteredTask extends BaseNetworkTask {

        /**
         * Raw account passed to isRegistered; it is encoded only when the request is built.
         */
        private String mAccount;

        private String mType;


        public WhetherRegisteredTask(Context context, TaskCallback<Boolean> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String account, String type) {

            mAccount = account;
            mType = type;
        }

        @Override
        public Class getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                // Both values are URL-encoded so that characters such as & or = cannot split the
                // query. Every Java platform must support UTF-8, so the catch is not expected to
                // run. If it did, params would stay empty and the URL would end in "?&os=android".
                String account = URLEncoder.encode(mAccount, "UTF-8");
                String type = URLEncoder.encode(mType, "UTF-8");
                // Example: account "a b" and type "1" give "openid=a+b&type=1", because URLEncoder
                // turns a space into +.
                params = "openid=" + account + "&type=" + type;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.WHETHER_REGISTERED.getURL() + "?" + params + "&os=android")
                    .setMethod(HappyLearnApi.WHETHER_REGISTERED.getMethod())
                    .build();
        }

        @Override
        public Boolean parse(NetworkResponse response, String data) throws ParseException {

            Log.i(TAG, "parse: =====" + data);
            Gson gson = new Gson();
            WhetherRegisteredJson json = gson.fromJson(data, WhetherRegisteredJson.class);

            // An empty body makes Gson return null, which is reported as "unknown". Any non-zero
            // code is reported with the server's own message.
            if (json == null || json.getCode() != 0) {
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }

            return json.getRegister();
        }
    }
}
