/*
 * Fetches the usable vouchers for a target. getUseListTtf builds a form body with the cached user
 * id, token, target id and type, and the task posts it to a fixed URL. parse maps the reply to
 * BaseJsonEntity without checking any code.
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
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 获取可用代金券列表
 */
public class CardUseListTtf {

    private static final String TAG = "CardUseListTtf";

    public void getUseListTtf(String targetId, String targetType, TaskCallback<BaseJsonEntity> callback) {
        TaskNet task = new TaskNet(HappyLearnApplication.getAppContext(),
                getParams(targetId, targetType), callback);
        task.execute();
    }

    /**
     * 获取请求参数
     */
    private String getParams(String targetId, String targetType) {

        // The cached UID must be a non-null Integer, or the cast and unboxing throw before the
        // task is created. Only the user id and token go through URLEconer.
        String urlEnd = "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get()
                .getAsObject(Constants.UID)).intValue())) +
                "&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)) +
                "&targetId=" + targetId +
                "&targetType=" + targetType +
                "&sign=1" + "&os=android";
        // The body keeps a leading "&", for example
        // "&version_id=1.0&userId=42&token=...&targetId=7&targetType=2&sign=1&os=android".
        return "&version_id=1.0" + urlEnd;
    }

    private class TaskNet extends BaseNetworkTask {
        String params;

        public TaskNet(Context context, String params, TaskCallback<BaseJsonEntity> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class getType() {
            // parse is overridden below, so this class is not read by the shown code.
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            NetworkTask.RequestBuilder builder = getRequestBuilder();
            // Unlike the other tasks, the method and URL are fixed here rather than taken from
            // HappyLearnApi, and no header is set.
            builder.setMethod(Request.Method.POST);
            builder.setUrl("https://api.example/index/get_canuse_voucher_list?" +
            "operation_type=get_canuse_voucher_list");
            builder.setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String body)
                throws ParseException {
            Log.i(TAG, "parse: =====" + body);
            Gson gson = new Gson();
            // Gson returns null for an empty body, so the callback may receive null. A non-zero
            // server code is delivered as a normal result, and malformed JSON throws a Gson
            // exception rather than ParseException.
            return gson.fromJson(body, BaseJsonEntity.class);

        }
    }
}
