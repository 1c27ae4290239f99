/*
 * Loads the task list for either a homework or a single task and returns it as TaskInfo beans. get
 * builds the query from the cached token and the ids. CourseTask picks the endpoint by the same
 * type: 1 uses video detail with a homeworkId, and any other value uses exercise detail with a
 * taskId. parse unwraps the envelope and reads the "tasks" string out of its data with Gson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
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

import org.json.JSONObject;

public class CourseWorkNet {

    private static final String TAG = "CourseNet";

    public void get(int type, String taskIds, String studentId, TaskCallback<List<TaskInfo>> callback) {
        String params = getParams(type, taskIds, studentId);
        new CourseTask(HappyLearnApplication.getAppContext(), params, type, callback).execute();
    }

    /**
     * Example: type 1, taskIds "9" and an empty studentId give
     * "?token=...&homeworkId=9&os=android". Type 0 with studentId "3" gives
     * "?token=...&taskId=9&studentHomeworkRelId=3&os=android". taskIds and studentId are not
     * encoded.
     */
    private String getParams(int type, String taskIds, String studentId) {
        StringBuilder builder = new StringBuilder();
        builder.append("?token=");
        builder.append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        if (type == 1) {
            builder.append("&homeworkId=");
            builder.append(taskIds);
        } else {
            builder.append("&taskId=");
            builder.append(taskIds);
        }
        if (!TextUtils.isEmpty(studentId)) {
            builder.append("&studentHomeworkRelId=");
            builder.append(studentId);
        }
        builder.append("&os=android");
        return builder.toString();
    }

    private class CourseTask extends BaseNetworkTask<List<TaskInfo>> {

        String params;
        /**
         * Kept so that buildRequest picks the endpoint that matches the id parameter getParams
         * chose for the same type.
         */
        int type;

        public CourseTask(Context context, String params, int type, TaskCallback<List<TaskInfo>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
            this.type = type;
        }

        @Override
        public NetworkRequest buildRequest() {
            String url;
            if (type == 1) {
                url = HappyLearnApi.VIDEO_DETAIL.getURL();
            } else {
                url = HappyLearnApi.EXERCISE_DETAIL.getURL();
            }
            return getRequestBuilder()
                    .setUrl(url + params)
                    .setMethod(HappyLearnApi.VIDEO_DETAIL.getMethod())
                    .build();
        }

        @Override
        public List<TaskInfo> parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ===" + data);
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UNKNOWN" : baseJson.getMessage());
            }
            // Stays null when the data lacks a "tasks" key or when anything in the block throws,
            // because the exception is caught with no result. For such a reply the callback gets
            // null, not an empty list.
            List<TaskInfo> info = null;
            try {
                JSONObject obj = new JSONObject(baseJson.getData().toString());
                String tasks = obj.getString("tasks");
                // A type token is used because a List<TaskInfo> cannot be passed as a plain class.
                info = mGson.fromJson(tasks, new TypeToken<List<TaskInfo>>() {
                }.getType());
            } catch (Exception e) {
            }
            return info;
        }

        @Override
        public Class<List<TaskInfo>> getType() {
            return null;
        }
    }
}
