/*
 * Reports whether sharing unlocked a task: it sends the task id and the unlock result to the
 * SHARE_UNLOCK_RESULT endpoint and returns a NoDataJson. uploadUnlockResult creates a
 * ShareUnlockTask, stores both values with setParams and only then executes it. That order
 * matters, because buildRequest reads the two fields. The values go out twice, as URL path
 * segments and as a form-encoded body.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUnlockResultNet {

    private static final String TAG = "ShareUnlockResultNet";

    /**
     * Uploads the share unlock result of a task.
     */
    public void uploadUnlockResult(String taskId, String unlockResult, TaskCallback<NoDataJson> callback) {
        ShareUnlockTask task = new ShareUnlockTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(taskId, unlockResult);
        task.execute();
    }

    /**
     * Extends the raw BaseNetworkTask, so the compiler does not check that parse's NoDataJson
     * matches the callback's type.
     */
    private class ShareUnlockTask extends BaseNetworkTask {

        String mTaskId;
        String mUnlockResult;

        public ShareUnlockTask(Context ctx, TaskCallback<NoDataJson> callback) {
            super(ctx);
            setCallback(callback);
        }

        /**
         * Must be called before execute, or buildRequest sees null fields.
         */
        public void setParams(String taskId, String shareStatus) {
            mTaskId = taskId;
            mUnlockResult = shareStatus;
        }

        @Override
        public Class getType() {
            return NoDataJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The body values are UTF-8 encoded, and an encoding failure resets the body to empty
            // rather than leaving it half-built.
            String params = "";
            try {
                params += "taskId=" + URLEncoder.encode(mTaskId, "UTF-8");
                params += "&status=" + URLEncoder.encode(mUnlockResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params = "";
            }

            Log.i(TAG, "buildRequest: params===" + params);

            // The URL copy uses the raw values. For example, taskId 5 and result 1 give
            // <endpoint>5/share/1?token=…&deviceToken=…&os=android. Neither token there is
            // encoded.
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.SHARE_UNLOCK_RESULT.getURL() + mTaskId + "/share/" + mUnlockResult + "?token=" + ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN) + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .setMethod(HappyLearnApi.SHARE_UNLOCK_RESULT.getMethod())
                    .setPostBody(params)
                    .build();
        }


        @Override
        public NoDataJson parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);
            NoDataJson bean = new Gson().fromJson(json, NoDataJson.class);
            if (bean == null) {
                throw new ParseException("unknown");
            }
            return bean;
        }
    }
}
