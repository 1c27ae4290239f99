/*
 * Asks a voucher service for the vouchers usable against one target. getVoucherCount builds the
 * form string at call time from the cached token and UID plus the target type and id. A Task then
 * posts that string to a fixed voucher URL, and parse maps the response into a BaseJsonEntity as
 * it is. No result code is examined, so any well-formed JSON reply, error replies included, is
 * returned from parse.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * Descripe:获取代金券数量
 */
public class GetVoucherNumNet {

    private static final String TAG = "GetVoucherNum";


    public void getVoucherCount(int targetType,int targetId, TaskCallback<BaseJsonEntity> callback) {
        // getParams runs before the task exists, so the token and UID are read at call time. A UID
        // missing from the cache therefore surfaces as an exception from getVoucherCount itself,
        // not from the task.
        new Task(HappyLearnApplication.getAppContext(), getParams(targetType,targetId), callback).execute();
    }

    /**
     * Example: targetType 2, targetId 15, token "abc" and UID 7 give
     * "token=abc&version_id=1.0&targetId=15&targetType=2&userId=7". The double 1.0 always prints
     * as "1.0". The cached UID must be an Integer, or the cast throws.
     */
    private String getParams(int targetType,int targetId) {
        return "token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)) +
                "&version_id=" + 1.0 +
                "&targetId=" + targetId +
                "&targetType=" + targetType +
                "&userId=" + StringUtils.URLEconer(String.valueOf((int) ACache.get().getAsObject(Constants.UID)));
    }

    private class Task extends BaseNetworkTask<BaseJsonEntity> {

        /**
         * Built once in getVoucherCount and not changed after the constructor stores it.
         */
        String params;

        public Task(Context context, String params, TaskCallback<BaseJsonEntity> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The whole parameter string is sent as the POST body. The
            // query carries only operation_type.
            return getRequestBuilder()
                    .setMethod(Request.Method.POST)
                    .setUrl("https://voucher.example/index/get_canuse_voucher_list?operation_type=get_canuse_voucher_list")
                    .setPostBody(params)
                    .build();
        }

        @Override
        public Class<BaseJsonEntity> getType() {
            return null;
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG, "parse: =====" + response);
            // There is no null or code check. An empty response gives null, and malformed or
            // mismatched JSON makes Gson throw JsonSyntaxException rather than ParseException.
            return new Gson().fromJson(response, BaseJsonEntity.class);
        }
    }
}
