/*
 * Posts the cached user id and token to the server's update_msg_read operation and hands the reply
 * to the caller's TaskCallback. msgAllRead builds the form body, wraps it in a TaskNet with the
 * application context and the callback, and calls execute(). TaskNet supplies the endpoint and the
 * body, and parses the reply with Gson into a BaseJsonEntity.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class MsgAllReadNet {
    private static final String TAG = MsgAllReadNet.class.getSimpleName();

    public void msgAllRead(TaskCallback<BaseJsonEntity> callback) {
        // getParams runs before the task exists, so the UID and token sent are the ones in the
        // cache at call time, not when the request is built.
        new TaskNet(HappyLearnApplication.getAppContext(), getParams(), callback).execute();
    }

    private String getParams() {
        // The cached UID is cast to Integer and unboxed, so a null or non-Integer entry throws
        // here before any request is made.
        String user_id = "&user_id=" + StringUtils.URLEconer(String.valueOf((int) (Integer) ACache.get().getAsObject(Constants.UID)));
        String token = "&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        StringBuilder sb = new StringBuilder();
        sb.append("&version_id=1.0");//版本号，例如1.0
        sb.append(user_id);
        sb.append(token);
        sb.append("&os=android");
        return sb.toString();
    }

    private class TaskNet extends BaseNetworkTask {
        String params;

        public TaskNet(Context context, String params, TaskCallback<BaseJsonEntity> ca) {
            super(context);
            setCallback(ca);
            this.params = params;
        }

        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The operation name appears both in the URL path and in the operation_type query
            // parameter; every other field travels in the POST body.
            return getRequestBuilder().setMethod(Request.Method.POST)
                    .setUrl("http://api.example/index/update_msg_read?operation_type=update_msg_read").setPostBody(params).build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String dataStr) throws ParseException {
            Log.i(TAG, "parse: =====" + dataStr);
            // Gson returns null for an empty reply, and malformed JSON raises Gson's unchecked
            // JsonSyntaxException rather than the declared ParseException.
            return new Gson().fromJson(dataStr, BaseJsonEntity.class);
        }
    }
}
