/*
 * Requests the current user's learning count and returns the whole reply envelope. get starts a
 * task whose URL is the learning-count endpoint plus the encoded token and os flag, using the
 * method that endpoint defines. parse rejects an unreadable reply or a non-zero code. Otherwise it
 * passes the BaseJson, data included, to the callback.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class LearningCountNet {
    private static final String TAG = "LearningCountNet";

    public void get(TaskCallback<BaseJson> callback) {
        new Task(HappyLearnApplication.getAppContext(), getParams(), callback).execute();
    }

    private String getParams() {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // os is already included here, so buildRequest appends nothing further to the query.
        return "?token=" + token + "&os=android";
    }

    private class Task extends BaseNetworkTask<BaseJson> {
        String params;

        public Task(Context context, String p, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            params = p;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setMethod(HappyLearnApi.GET_LEARNING_COUNT.getMethod());
            requestBuilder.setUrl(HappyLearnApi.GET_LEARNING_COUNT.getURL() + params);
            return requestBuilder.build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG,"response-->"+result);
            BaseJson bean = mGson.fromJson(result, BaseJson.class);
            // A null envelope or non-zero code becomes a ParseException with the server message,
            // or with a placeholder when decoding gave nothing.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKouwn" : bean.getMessage());
            }

            // The count stays inside data for the caller to read.
            return bean;
        }
    }
}
