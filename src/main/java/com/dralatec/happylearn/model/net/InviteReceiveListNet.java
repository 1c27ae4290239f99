/*
 * Fetches the list of invitation rewards the current user can receive. getList starts a task whose
 * URL is the invite-list endpoint plus the encoded token and os flag. parse checks the envelope
 * with Gson, then converts the data array into InviteReceiveInfo items with fastjson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.InviteReceiveInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class InviteReceiveListNet {
    private static final String TAG = "CardListNet";

    public void getList(TaskCallback<List<InviteReceiveInfo>> callback) {
        new Task(HappyLearnApplication.getAppContext(), getParams(), callback).execute();
    }

    private String getParams() {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        return "?token=" + token;
    }

    private class Task extends BaseNetworkTask<List<InviteReceiveInfo>> {
        String params;

        public Task(Context context, String p, TaskCallback<List<InviteReceiveInfo>> callback) {
            super(context);
            setCallback(callback);
            params = p;
        }

        @Override
        public Class<List<InviteReceiveInfo>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setMethod(HappyLearnApi.INVITE_RECEIVE_LIST.getMethod());
            // Example URL: the list endpoint followed by ?token=…&os=android.
            requestBuilder.setUrl(HappyLearnApi.INVITE_RECEIVE_LIST.getURL() + params + "&os=android");
            return requestBuilder.build();
        }

        @Override
        public List<InviteReceiveInfo> parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG,"response-->"+result);
            BaseJson bean = mGson.fromJson(result, BaseJson.class);
            // A null envelope or any non-zero code fails with the server message, or with a
            // placeholder when nothing was decoded.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKouwn" : bean.getMessage());
            }

            // data must be present and must be a JSON array of objects. It is serialised back to
            // text and re-read by fastjson's parseArray.
            return JSON.parseArray(bean.getData().toString(), InviteReceiveInfo.class);
        }
    }
}
