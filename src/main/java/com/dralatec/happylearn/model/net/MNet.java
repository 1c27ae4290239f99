/*
 * Fetches one topic's issue list. get builds a query from the lesson id plus the cached user id
 * and token, and a private task sends it to PROJECT_Detail and parses the reply into
 * TopicDetailInfo. A failed parse or a non-zero code becomes a ParseException, so the callback
 * gets an error instead of a bad object.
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

/**
 * 专题的期列表（PROJECT_Detail），供课程目录弹窗使用。
 */
public class MNet {

    public void get(String lessonId, TaskCallback<TopicDetailInfo> callback) {
        // The cached UID is unboxed straight to int, so a user id must already be cached before
        // this call. The user id and token are URL-encoded, but the lesson id is not.
        String params = lessonId + "?userId=" + StringUtils.URLEconer(String.valueOf((int) ACache.get().getAsObject(Constants.UID)))
                + "&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        new MTask(HappyLearnApplication.getAppContext(), params, callback).execute();
    }

    private class MTask extends BaseNetworkTask<TopicDetailInfo> {
        String params;

        public MTask(Context context, String params, TaskCallback<TopicDetailInfo> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            // params already starts with the lesson id and a '?', so os is appended with '&'. For
            // example, lesson 12 gives …12?userId=..&token=..&os=android.
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.PROJECT_Detail.getMethod())
                    .setUrl(HappyLearnApi.PROJECT_Detail.getURL() + params + "&os=android")
                    .build();
        }

        @Override
        public TopicDetailInfo parse(NetworkResponse response, String json) throws ParseException {
            TopicDetailInfo info = mGson.fromJson(json, TopicDetailInfo.class);
            // Gson returns null for an empty body, which is why info can be null here. In that
            // case a fixed text becomes the error message; otherwise the server's message is used.
            if (info == null || info.getCode() != 0) {
                throw new ParseException(info == null ? "UnKouwn" : info.getMessage());
            }
            return info;
        }

        @Override
        public Class<TopicDetailInfo> getType() {
            return TopicDetailInfo.class;
        }
    }
}
