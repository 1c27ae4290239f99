/*
 * Checks for a newer app version. getNewVersion runs a GetNewVersionTask that sends a plain
 * request with the os flag to NEW_VERSION. parse accepts a BaseJson envelope with code 0 and reads
 * its data as a JSON object. It then converts that object's "androidVersion" member into the
 * VersionEntity passed to the callback.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.VersionEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class NewVersionNet {

    private static final String TAG = "NewVersionNet";

    public void getNewVersion(TaskCallback<VersionEntity> callback) {
        GetNewVersionTask task = new GetNewVersionTask(HappyLearnApplication.getAppContext(), callback);
        task.execute();
    }

    private class GetNewVersionTask extends BaseNetworkTask {

        public GetNewVersionTask(Context context, TaskCallback<VersionEntity> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setHeader(Constants.header)
                    .setUrl(HappyLearnApi.NEW_VERSION.getURL()+ "?os=android")
                    .setMethod(HappyLearnApi.NEW_VERSION.getMethod())
                    .build();
        }

        @Override
        public VersionEntity parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            Gson gson = new Gson();
            BaseJson bean = gson.fromJson(content, BaseJson.class);
            if (bean != null && bean.getCode() == 0) {
                // The data field must hold a JSON object, since the get calls below dereference
                // the result.
                JsonObject object = gson.fromJson(bean.getData(), JsonObject.class);
                Log.i(TAG, "parse: ===" + object.get("androidVersion"));
                // For data {"androidVersion":{...}} only the inner object is mapped. When the key
                // is missing, get returns null, Gson maps a null element to null, and the callback
                // receives null.
                return gson.fromJson(object.get("androidVersion"), VersionEntity.class);
            }

            // A null envelope or a non-zero code puts the raw content into the exception message.
            throw new ParseException(content);
        }
    }
}
