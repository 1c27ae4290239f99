/*
 * Fetches one message for the message center. getList appends the cached token to the caller's
 * string and runs a MallTask, which requests MESSAGE_DETAILS with that string added to the base
 * URL. The reply is read as a BaseJson envelope. On code 0 its data is parsed into a
 * MessageDetailsBean using the Gson instance inherited from BaseNetworkTask.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.MessageDetailsBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 消息中心-详情
 */
public class MessageDetailslNet {

    private static final String TAG = "MessageDetailslNet";

    public void getList(String params, TaskCallback<MessageDetailsBean> callback) {

        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(params), callback);
        task.execute();
    }

    /**
     * The caller's string goes directly after the base URL and before "?token=". For "12" the
     * result is "12?token=<token>", and buildRequest then adds "&os=android".
     */
    private String getParams(String params) {
        String TOKEN = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        return params + "?token=" + TOKEN;
    }

    private class MallTask extends BaseNetworkTask<MessageDetailsBean> {

        String params;

        public MallTask(Context ctx, String params, TaskCallback<MessageDetailsBean> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(HappyLearnApi.MESSAGE_DETAILS.getMethod())
                    .setUrl(HappyLearnApi.MESSAGE_DETAILS.getURL() + params + "&os=android")
                    .build();
        }

        @Override
        public MessageDetailsBean parse(NetworkResponse response, String content) throws ParseException {

            Log.d(TAG, "response-->" + content);
            BaseJson data = mGson.fromJson(content, BaseJson.class);
            if (data != null && data.getCode() == 0) {
                // The envelope's data, not the whole content, is mapped to the bean.
                return mGson.fromJson(data.getData(), MessageDetailsBean.class);
            }
            // A null envelope, as Gson gives for empty content, yields the fixed "UnKouwn"
            // message; otherwise the server's message is passed on.
            throw new ParseException(data == null ? "UnKouwn" : data.getMessage());
        }

        @Override
        public Class<MessageDetailsBean> getType() {
            return null;
        }
    }
}
