/*
 * Calls an availability endpoint with nothing but a version field and returns the reply as a Gson
 * JsonObject tree instead of a bean. getCheckData builds that one-field body, wraps it with the
 * callback in a TaskNet, and starts it. No cached user data is read, so the call can run before
 * anyone logs in.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 检测app 可用
 */
public class CheckUseTimeNet {

    private static final String TAG="ForgetPwdNet";
    public void getCheckData(TaskCallback<JsonObject> callback){
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(),callback);
        netTask.execute();
    }

    /**
     * The result is always the fixed string "&version_id=1.0"; the local variable adds nothing to
     * it.
     */
    private String getParams(){
        String strversion = "&version_id=1.0";
        String params = strversion;
        return params;
    }
    /**
     * Unlike the other tasks, this one is typed for a JsonObject callback, and its parse returns a
     * JsonObject.
     */
    private class TaskNet extends BaseNetworkTask {
        String params;
        public TaskNet(Context context,String params,TaskCallback<JsonObject> callback){
            super(context);
            this.setCallback(callback);
            this.params = params;
        }
        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            NetworkTask.RequestBuilder builder = getRequestBuilder();
            // Method 0 is Volley's Request.Method.GET; the version string is still handed to
            // setPostBody. The request goes to a different host from the api.service.example
            // endpoints.
            builder.setMethod(0).setUrl("https://www.service.example/a/app/available").setPostBody(params);
            NetworkRequest request = builder.build();
            return request;
        }

        @Override
        public JsonObject parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            JsonObject res = new Gson().fromJson(content,JsonObject.class);
            return res;
        }
    }
}
