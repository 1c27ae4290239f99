/*
 * Loads the task list for one course and delivers it as a list of TaskInfo. get builds a
 * path-and-query string from the course id plus the cached token and user id, and passes it to a
 * CourseTask. The task appends that string to the course-detail URL, sends the request and decodes
 * the data part of the reply.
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
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class CourseNet {


    private static final String TAG = "CourseNet";

    public void get(String id, TaskCallback<List<TaskInfo>> callback) {
        String params = getParams(id);
        new CourseTask(HappyLearnApplication.getAppContext(), params, callback).execute();
    }

    /**
     * The id comes first so that it continues the base URL path; for example, id "42" and user 7
     * give "42?token=...&userId=7". Only the token and the user id are encoded, while the id is
     * appended as given.
     */
    private String getParams(String id) {
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append("?token=");
        builder.append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        builder.append("&userId=");
        // The cached user id is cast to Integer and unboxed, so it must be stored as an Integer. A
        // missing entry throws a NullPointerException here, before any request is made.
        builder.append(StringUtils.URLEconer(String.valueOf((int) ACache.get().getAsObject(Constants.UID))));
        return builder.toString();
    }

    private class CourseTask extends BaseNetworkTask<List<TaskInfo>> {

        String params;

        public CourseTask(Context context, String params, TaskCallback<List<TaskInfo>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.COURSE_DETAIL.getURL() + params + "&os=android")
                    .setMethod(HappyLearnApi.COURSE_DETAIL.getMethod())
                    .build();
        }

        @Override
        public List<TaskInfo> parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ===" + data);
            // Decoding takes two steps: first the envelope with its code, message and data, then
            // the data alone against a List<TaskInfo> type token.
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UNKNOWN" : baseJson.getMessage());
            }
            // A type token is needed because a generic list type cannot be passed as a plain
            // class.
            List<TaskInfo> info = mGson.fromJson(baseJson.getData(), new TypeToken<List<TaskInfo>>() {
            }.getType());
            Log.i(TAG, "parse: ==info==" + info);
            return info;
        }

        @Override
        public Class<List<TaskInfo>> getType() {
            return null;
        }
    }
}
