/*
 * Reports a finished exercise to the EXERCISE_FINISH endpoint and passes the server's BaseJson
 * reply to the callback. get turns its arguments into a query string with getParams and runs a
 * Task that appends it to the endpoint URL. The caller's int type is mapped to a server type code.
 * The homework and relation ids are sent only when non-empty. parse accepts only a reply with code
 * 0 and otherwise raises a ParseException.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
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

public class TaskExerciceFinishNet {



    private static final String TAG = "TaskVideoFinishNet";

    public void get(int type,String homeworkId,String studentHomeworkRelId,String exerciseId,String useTime,String homeworkJson,
                    TaskCallback<BaseJson> callback){
        new Task(HappyLearnApplication.getAppContext(),getParams(type,homeworkId,studentHomeworkRelId,exerciseId,useTime,homeworkJson), callback).execute();
    }

    /**
     * The returned string starts with "?" and already ends with "&os=android", so buildRequest
     * only prefixes the endpoint URL. Only the token is URL-encoded; exerciseId, useTime and
     * homeworkJson are appended exactly as given.
     */
    private String getParams(int type,String homeworkId,String studentHomeworkRelId,String exerciseId,String useTime,String homeworkJson){
        StringBuilder builder = new StringBuilder();
        builder.append("?token=");
        String token = ACache.get().getAsString(Constants.TOKEN);
        // Type 1 maps to server code "3", and every other value, such as 0 or 2, maps to "1". The
        // initial "3" is always overwritten by one of the two branches.
        String typedata = "3";
        if(type == 1){
            typedata = "3";
        }else{
            typedata = "1";
        }
        builder.append(StringUtils.URLEconer(token));
        builder.append("&type=");
        builder.append(typedata);
        // TextUtils.isEmpty is true for both null and "", so an absent id drops its whole
        // key=value pair rather than sending the text "null".
        if(!TextUtils.isEmpty(homeworkId)){
            builder.append("&homeworkId=");
            builder.append(homeworkId);
        }
        if(!TextUtils.isEmpty(studentHomeworkRelId)){
            builder.append("&studentHomeworkRelId=");
            builder.append(studentHomeworkRelId);
        }
        builder.append("&exerciseId=");
        builder.append(exerciseId);
        builder.append("&useTime=");
        builder.append(useTime);
        builder.append("&homeworkJson=");
        builder.append(homeworkJson);
        builder.append("&os=android");
        return builder.toString();
    }

    private class Task extends BaseNetworkTask<BaseJson>{

        String params;

        public Task(Context context,String params,TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setMethod(HappyLearnApi.EXERCISE_FINISH.getMethod())
                    .setUrl(HappyLearnApi.EXERCISE_FINISH.getURL() +params).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG,"response-->"+data);
            // On success the whole envelope is returned rather than its data field. A null parse
            // result or a non-zero code becomes a ParseException with the server message or a
            // placeholder.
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
