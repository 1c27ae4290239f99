/*
 * Fetches one page of the message list. getList builds a query string from the cached token, page
 * and size, and a MallTask appends it with the os flag to MESSAGE_LIST_URL. parse unwraps the
 * BaseJson envelope. On code 0 it reads the envelope's data as a JSON array of MessageBean through
 * the inherited Gson instance.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.MessageBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取消息列表
 */
public class MessageListNet {

    /**
     * Log lines from this class appear under this tag.
     */
    private static final String TAG = "ExchangeMallDatalNet";

    public void getList(int page, int size, TaskCallback<List<MessageBean>> callback) {

        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(page, size), callback);
        task.execute();
    }

    /**
     * For page 1 and size 20 this returns "?token=<token>&page=1&size=20", which buildRequest
     * completes with "&os=android".
     */
    private String getParams(int page, int size) {
        String TOKEN = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String Page = "&page=" + page;
        String Size = "&size=" + size;
        return "?token=" + TOKEN + Page + Size;
    }

    private class MallTask extends BaseNetworkTask<List<MessageBean>> {

        String params;

        public MallTask(Context ctx, String params, TaskCallback<List<MessageBean>> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(HappyLearnApi.MESSAGE_LIST_URL.getMethod())
                    .setUrl(HappyLearnApi.MESSAGE_LIST_URL.getURL() + params + "&os=android")
                    .build();
        }

        @Override
        public List<MessageBean> parse(NetworkResponse response, String content) throws ParseException {

            Log.d(TAG, "response-->" + content);
            BaseJson data = mGson.fromJson(content, BaseJson.class);
            if (data != null && data.getCode() == 0) {
                // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // MessageBean elements rather than generic maps. The cast is unchecked, but it
                // matches that type.
                Type listType = new TypeToken<List<MessageBean>>() {
                }.getType();
                return (List<MessageBean>) mGson.fromJson(data.getData(), listType);
            }
            // Failures raise a ParseException carrying the server's message, or "UnKouwn" when the
            // content parsed to null.
            throw new ParseException(data == null ? "UnKouwn" : data.getMessage());
        }

        @Override
        public Class<List<MessageBean>> getType() {
            return null;
        }
    }
}
