/*
 * Shared base for the app's network tasks: it gives subclasses a context and a Gson instance, and
 * turns transport errors into user-facing messages or a logout broadcast. Its default parse maps a
 * code/data envelope onto getType(). Subclasses supply buildRequest and getType, and may override
 * parse.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;

import org.json.JSONObject;

public abstract class BaseNetworkTask<T> extends NetworkTask<T> {

    private static final String TAG = "BaseNetworkTask";
    protected Context mContext;
    protected Gson mGson;

    /**
     * Leaves mContext and mGson null, so a subclass using this constructor cannot rely on parse,
     * onErrorResponse's logout or mGson until it sets them.
     */
    protected BaseNetworkTask() {

    }

    public BaseNetworkTask(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    /**
     * The checks run in order. A message containing the no-internet marker is replaced by
     * NO_INTERNET_EXCEPTION_STR. NO_OUT or "no login" broadcasts a logout without calling
     * super.onErrorResponse. Otherwise a JSON message whose code is -4 also logs out, and anything
     * else is passed on unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.getMessage() != null
                && error.getMessage().contains(
                Constants.NO_INTERNET_EXCEPTION)) {
            super.onErrorResponse(new VolleyError(
                    Constants.NO_INTERNET_EXCEPTION_STR));
        } else if (Constants.NO_OUT.equals(error.getMessage())
                || "no login".equals(error.getMessage())) {
            if ("no login".equals(error.getMessage())) {
                logout(1);
            }else {
                logout(0);
            }
        } else {
            try {
                JSONObject body = new JSONObject(error.getMessage());
                // A null or non-JSON message, or one without a numeric "code", throws here; the
                // catch then falls through to the generic report.
                if (-4 == body.getInt("code")) {
                    logout(0);
                    return;
                }
            } catch (Exception e) {
                // message is not a JSON body with a code; report the error below
            }
            super.onErrorResponse(error);
        }
    }

    @Override
    public void onResponse(T result) {
        super.onResponse(result);
    }

    @Override
    public T parse(NetworkResponse response, String jsonBody) throws ParseException {
        // Code 0 with non-null data yields data mapped to getType(). Code -4 broadcasts a logout
        // and then still throws. Any other outcome throws ParseException with the server message,
        // including code 0 with null data.
        BaseJson resultEntity = mGson.fromJson(jsonBody, BaseJson.class);
        Logger.d(TAG, jsonBody);

        T obj = null;
        if (resultEntity != null && 0 == resultEntity.getCode()) {
            JsonElement data = resultEntity.getData();
            if (data != null) {
                obj = mGson.fromJson(data.toString(), getType());
            }
        } else if (resultEntity != null && resultEntity.getCode() == -4) {
            logout(0);
        }


        if (obj != null) {
            return obj;
        } else {
            throw new ParseException(
                    resultEntity == null ? "Unknown" : resultEntity.getMessage());
        }
    }

    /**
     * 发送退出登录广播
     * type  "no login" 时为1，其余为0
     * */
    private void logout(int type) {
        // The broadcast carries action "log_out" and an int extra "type" whose value is 1 or 0.
        Intent intent = new Intent();
        intent.setAction("log_out");
        intent.putExtra("type",type);
        mContext.sendBroadcast(intent);
    }

    /**
     * Target class for the default parse; subclasses that override parse may leave it unused.
     */
    public abstract Class<T> getType();
}
