/*
 * Fetches one help-center article by id. get turns the id into a path suffix with getParams, and
 * HelpTask places it between the HELP_DETAIL_GET URL and "?os=android". parse checks the BaseJson
 * envelope and maps its data to HelpDetailBean. No token is sent with this request.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.HelpDetailBean;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 帮助中心详情网络请求
 */
public class HelpDetailNet {

    private static final String TAG = "HelpDetailNet";

    public void get(String id, TaskCallback<HelpDetailBean> callback) {
        new HelpTask(HappyLearnApplication.getAppContext(), getParams(id), callback).execute();
    }

    public String getParams(String id){
        // Joining with "" turns a null id into the text "null". Otherwise the id passes through
        // unencoded, so it must already be valid in a URL path. Example: id "42" gives the
        // HELP_DETAIL_GET URL + "42?os=android".
        return "" + id;
    }

    private class HelpTask extends BaseNetworkTask<HelpDetailBean> {

        String params;

        public HelpTask(Context context, String params, TaskCallback<HelpDetailBean> callback) {
            super(context);
            this.params = params;
            this.setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.HELP_DETAIL_GET.getURL()+params+"?os=android")
                    .setMethod(HappyLearnApi.HELP_DETAIL_GET.getMethod())
                    .build();
        }

        @Override
        public Class<HelpDetailBean> getType() {
            return null;
        }

        @Override
        public HelpDetailBean parse(NetworkResponse networkResponse, String response) throws ParseException {
            BaseJson data = mGson.fromJson(response, BaseJson.class);
            // Code 0 is success. Otherwise this throws with the server message, or "UnKouwn" when
            // parsing gave null.
            if (data == null ||data.getCode()!=0) {
                throw new ParseException(data==null?"UnKouwn":data.getMessage());
            }
            // If the envelope has no data, null is passed on to mGson.fromJson.
            JsonElement item = data.getData();
            return mGson.fromJson(item, HelpDetailBean.class);

        }
    }
}
