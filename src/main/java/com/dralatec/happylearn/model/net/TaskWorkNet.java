/*
 * Loads the detail of a homework task as TaskData and returns it through the callback. Query
 * building matches TaskNet: the task id as a path segment, then the encoded cached token and user
 * id. The TaskTask targets TASK_WORK_DETAIL and adds "&os=android". The response body is read
 * whole as TaskData and must carry code 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TaskWorkNet {

    private static final String TAG = "TaskNet";

    public void get(String taskId,TaskCallback<TaskData> taskCallback){
        new TaskTask(HappyLearnApplication.getAppContext(),getParams(taskId),taskCallback).execute();
    }

    /**
     * Produces "<taskId>?token=<encoded>&userId=<encoded>", e.g. "42?token=abc&userId=9". The UID
     * must be cached as an Integer, or the cast throws inside get before the task is created.
     */
    private String getParams(String taskId){
        StringBuilder params = new StringBuilder();
        String token = ACache.get().getAsString(Constants.TOKEN);
        token = StringUtils.URLEconer(token);
        // The log uses a separate getAsString read of the UID; the request itself uses the
        // getAsObject value below.
        Log.i(TAG, "getParams: "+ACache.get().getAsString(Constants.UID));
        int userId = (int) ACache.get().getAsObject(Constants.UID);
        params.append(taskId);
        params.append("?token=");
        params.append(token);
        params.append("&userId=");
        params.append(StringUtils.URLEconer(String.valueOf(userId)));
        return params.toString();
    }

    private class TaskTask extends BaseNetworkTask<TaskData>{
        String params;

        public TaskTask(Context context,String params,TaskCallback<TaskData> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setUrl(HappyLearnApi.TASK_WORK_DETAIL.getURL()+params+"&os=android")
                    .setMethod(HappyLearnApi.TASK_WORK_DETAIL.getMethod()).build();
        }

        @Override
        public TaskData parse(NetworkResponse response, String data) throws ParseException {
            // A null result or a non-zero code raises a ParseException carrying the server
            // message, or "UnKnown" when nothing was parsed.
            TaskData taskData = mGson.fromJson(data,TaskData.class);
            if(taskData != null && taskData.getCode() == 0){
                return taskData;
            }else{
                throw new ParseException(taskData == null ? "UnKnown" : taskData.getMessage());
            }
        }

        @Override
        public Class<TaskData> getType() {
            return null;
        }
    }
}
