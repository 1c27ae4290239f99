/*
 * Tells the VIDEO_FINISH endpoint that a video task is done and passes the BaseJson reply to the
 * callback. get builds the query with getParams and runs a Task that appends it to the endpoint
 * URL. The query always carries taskType 1 and isFinish 1, so only the ids and useTime vary
 * between calls. parse treats code 0 as success and returns the whole envelope.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TaskVideoFinishNet {



    private static final String TAG = "TaskVideoFinishNet";

    public void get(String taskId,String studentHomeworkRelId,String useTime,TaskCallback<BaseJson> callback){
        new Task(HappyLearnApplication.getAppContext(),getParams(taskId,studentHomeworkRelId,useTime), callback).execute();
    }

    /**
     * For task 5, relation 8 and useTime 30 the result is
     * "?token=<encoded>&taskId=5&studentHomeworkRelId=8&taskType=1&isFinish=1&useTime=30&os=android".
     * Only the token is encoded.
     */
    private String getParams(String taskId,String studentHomeworkRelId,String useTime){
        StringBuilder builder = new StringBuilder();
        builder.append("?token=");
        String token = ACache.get().getAsString(Constants.TOKEN);
        builder.append(StringUtils.URLEconer(token));
        builder.append("&taskId=");
        builder.append(taskId);
        // Unlike the exercise report, this pair is always written, so a null id is sent as the
        // text "null" and an empty one as an empty value.
        builder.append("&studentHomeworkRelId=");
        builder.append(studentHomeworkRelId);
        builder.append("&taskType=");
        builder.append(1);
        builder.append("&isFinish=");
        builder.append(1);
        builder.append("&useTime=");
        builder.append(useTime);
        builder.append("&os=android");
        return builder.toString();
    }

    private class Task extends BaseNetworkTask<BaseJson>{

        /**
         * Full query tail including "&os=android"; buildRequest only prefixes the endpoint URL.
         */
        String params;

        public Task(Context context,String params,TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setMethod(HappyLearnApi.VIDEO_FINISH.getMethod())
                    .setUrl(HappyLearnApi.VIDEO_FINISH.getURL() +params).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG,"response-->"+data);
            // A reply whose code isn't 0, or one that parses to null, becomes a ParseException
            // with the server message or a placeholder.
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            if(baseJson != null && baseJson.getCode() == 0){
                return baseJson;
            }
            throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }
    }

}
