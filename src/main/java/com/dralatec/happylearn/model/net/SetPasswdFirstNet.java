/*
 * Sets the password for the signed-in user by POSTing it to a fixed first-password endpoint,
 * together with the cached token and user id. setPasswdFirsts builds a form-encoded body and runs
 * a private task. The task's parse turns the reply into a BaseJsonEntity without checking any
 * result code, so callers have to inspect the entity themselves.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 设置密码
 */
public class SetPasswdFirstNet  {

    private static final String TAG = "SetPasswdFirstNet";

    public void setPasswdFirsts(String pwd, TaskCallback<BaseJsonEntity> callback) {
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(pwd), callback);
        task.execute();
    }

    /**
     * The user id must be cached as an Integer, because the cast and intValue() fail on any other
     * type or on null. The body starts with '&', for example
     * &version_id=1.0&token=…&user_id=42&pwd=…. version_id is fixed at 1.0, and the token, user id
     * and password are each URL-encoded.
     */
    private String getParams(String pwd) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String userId = StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue()));
        String pwdStr = "&pwd=" + StringUtils.URLEconer(pwd);
        return "&version_id=1.0&token="+token+"&user_id="+userId+pwdStr;
    }

    private class Task extends BaseNetworkTask<BaseJsonEntity> {

        String params;

        public Task(Context ctx, String params, TaskCallback<BaseJsonEntity> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {


            // The method and endpoint are written here instead of being taken from HappyLearnApi.
            // The parameters travel in the POST body, and only the operation type stays in the
            // query string.
            return getRequestBuilder()
                    .setMethod(Request.Method.POST)
                    .setUrl("https://api.example/index/first_set_pwd?operation_type=first_set_pwd")
                    .setPostBody(params)
                    .build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ====="+json);
            BaseJsonEntity result = new Gson().fromJson(json, BaseJsonEntity.class);

            return result;
        }

        /**
         * Returns null, because parse builds the BaseJsonEntity directly.
         */
        @Override
        public Class<BaseJsonEntity> getType() {
            return null;
        }
    }
}
