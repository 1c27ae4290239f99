/*
 * Deletes a completed exercise record, identified by a homework relation id, and returns the
 * server envelope. getParams joins the caller's uri with the token, studentHomeworkRelId and os
 * query fields. Task appends the result to the REMOVE_EXERCISE base URL using that API's method.
 * parse accepts the reply only when its code is 0.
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

/*
* 删除已做习题
* */

public class RemoveExerciceNet {

    private static final String TAG = "TaskVideoFinishNet";

    public void get(String uri,String trId, TaskCallback<BaseJson> callback) {
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(uri,trId), callback);
        task.execute();
    }

    private String getParams(String uri,String trId){
        // Example: uri "w/5" and trId "77" give
        // "w/5?token=<token>&studentHomeworkRelId=77&os=android". trId is inserted without
        // encoding.
        return uri + "?token="
                + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN))+
                "&studentHomeworkRelId="+trId+"&os=android";
    }


    private class Task extends BaseNetworkTask<BaseJson>{
        String params;

        public Task(Context context,String params, TaskCallback<BaseJson> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.REMOVE_EXERCISE.getMethod())
                    .setUrl(HappyLearnApi.REMOVE_EXERCISE.getURL() + params)
                    .build();
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG, "response-->" + result);
            BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
            // A reply that did not parse, or any nonzero code, fails with the server message or
            // "UnKouwn".
            if (baseJson == null || baseJson.getCode()!=0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            // The whole envelope is returned, so the callback still gets the code and message of a
            // successful reply.
            return baseJson;
        }
    }

}
