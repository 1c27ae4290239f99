/*
 * Fetches the detail of one topic for the current user. get appends "?userId=…&token=…" to the
 * caller's path, and TopicTask prefixes the TOPIC_DETAIL URL and adds "&os=android". parse returns
 * the Gson-mapped TopicDetailInfo only when its code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TopicDetailNet {
    private static final String TAG = "TopicDetailNet";

    /**
     * params is a path segment without a query; getParams supplies the '?'.
     */
    public void get(String params, TaskCallback<TopicDetailInfo> callback) {
        TopicTask task = new TopicTask(HappyLearnApplication.getAppContext(), getParams(params), callback);
        task.execute();
    }

    private String getParams(String url) {
        // The cached UID must be an Integer, or this unboxing throws before the task is created.
        // E.g. "12" with uid 7 and token "ab" becomes "12?userId=7&token=ab".
        String param = "?userId=" + StringUtils.URLEconer(String.valueOf((int) ACache.get().getAsObject(Constants.UID)));

        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        param += "&token=" + token;

        return url + param;
    }

    private class TopicTask extends BaseNetworkTask<TopicDetailInfo> {
        String params;

        public TopicTask(Context context, String params, TaskCallback<TopicDetailInfo> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            NetworkRequest request = getRequestBuilder()
                    .setMethod(HappyLearnApi.TOPIC_DETAIL.getMethod())
                    .setUrl(HappyLearnApi.TOPIC_DETAIL.getURL() + params + "&os=android")
                    .build();

            return request;
        }

        @Override
        public TopicDetailInfo parse(NetworkResponse response, String json) throws ParseException {
            TopicDetailInfo topicDetailInfo = mGson.fromJson(json, TopicDetailInfo.class);
            // A null result from Gson (empty body) or a non-zero code becomes a ParseException
            // carrying the server message. A Gson syntax error is not caught here and propagates
            // as an unchecked exception.
            if (topicDetailInfo == null || (topicDetailInfo.getCode() != 0)) {
                throw new ParseException(topicDetailInfo == null ? "UnKouwn" : topicDetailInfo.getMessage());
            }

            return topicDetailInfo;
        }

        @Override
        public Class<TopicDetailInfo> getType() {
            return null;
        }
    }
}
