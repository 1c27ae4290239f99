/*
 * Loads page data for a long image from a fixed web endpoint and returns it as a BaseJson. getImg
 * starts a task that sends a GET with the shared header and no query parameters. parse accepts the
 * reply only when it decodes to an envelope with code 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class LongImgNet {
    private static final String TAG = "LongImgNet";

    public void getImg(TaskCallback<BaseJson> callback){
        new Task(HappyLearnApplication.getAppContext(),callback).execute();
    }

    private class Task extends BaseNetworkTask {
        public Task(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            // Reports BaseJson as this task's result class, which matches what parse returns.
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setHeader(Constants.header);
            // The URL is fixed and carries no token or device parameters.
            requestBuilder.setUrl("https://www.learnapp.example/a/apppage/index");
            requestBuilder.setMethod(Request.Method.GET);
            return requestBuilder.build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ==="+result);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(result,BaseJson.class);
            if (null==baseJson || baseJson.getCode() != 0){
                // The failure message is the raw response text rather than a message field, so
                // callers may see the whole body.
                throw new ParseException(result);
            }
            return baseJson;
        }
    }
}
