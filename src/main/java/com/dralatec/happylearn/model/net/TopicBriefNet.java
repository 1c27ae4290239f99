/*
 * Requests the brief of a topic for the current user and maps the whole response body onto
 * TopicBriefData with Gson. getTopicBrief builds "id?token=…&userId=…" from the cached token and
 * user id. TopicBriefTask appends that string to the TOPIC_BRIEF URL with "&os=android" and
 * executes it.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.TopicBriefData;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TopicBriefNet {
    private static final String TAG = "TopicBriefNet";


    public void getTopicBrief(String id, TaskCallback<TopicBriefData> callback) {
        TopicBriefTask task = new TopicBriefTask(HappyLearnApplication.getAppContext(), getParams(id), callback);
        task.execute();
    }

    private String getParams(String id) {
            //Token
            String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
            Log.i(TAG, "getParams: " + ACache.get().getAsString(Constants.UID));
            // The cached UID is cast to int, so it must be stored as an Integer. If getAsObject
            // returns null, unboxing throws a NullPointerException here, before any request is
            // made.
            String userId = StringUtils.URLEconer(String.valueOf((int)ACache.get().getAsObject(Constants.UID)));
            // E.g. id "3", token "ab", uid 7 gives "3?token=ab&userId=7".
            return id + "?token=" + token + "&userId=" + userId;

    }

    private class TopicBriefTask extends BaseNetworkTask<TopicBriefData> {
        String params;

        public TopicBriefTask(Context context, String params, TaskCallback<TopicBriefData> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }


        @Override
        public Class<TopicBriefData> getType() {
            return TopicBriefData.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            NetworkRequest request = getRequestBuilder()
                    .setUrl(HappyLearnApi.TOPIC_BRIEF.getURL() + params + "&os=android")
                    .setMethod(HappyLearnApi.TOPIC_BRIEF.getMethod())
                    .build();

            return request;
        }

        @Override
        public TopicBriefData parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);

            // The response code is not checked here, so a body carrying an error code still
            // becomes TopicBriefData. An empty body makes Gson return null, which is passed on as
            // the result.
            TopicBriefData briefData = new TopicBriefData();
            try {
                briefData = mGson.fromJson(json, TopicBriefData.class);
            } catch (Exception e) {
                // Gson syntax errors are rewrapped, keeping only their message.
                throw new ParseException(e.getMessage());
            }

            return briefData;
        }
    }
}
