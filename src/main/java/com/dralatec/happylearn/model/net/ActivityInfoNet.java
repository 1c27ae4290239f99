/*
 * Fetches activity info for the current user. getList appends the cached, URL-encoded token to a
 * string supplied by the caller. MallTask sends that string to the ACTIVITY_INFO endpoint with
 * os=android added. parse unwraps the BaseJson envelope into an ActivityInfo for the callback, and
 * turns a null envelope or a non-zero code into a ParseException.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ActivityInfoNet {
    private static final String TAG = "ActivityInfoNet";

    public void getList(String params, TaskCallback<ActivityInfo> orderInfoListTaskCallback) {
        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(params), orderInfoListTaskCallback);
        task.execute();
    }

    /**
     * The caller's string goes before ?token=, so it must not carry its own query. For example,
     * "/7" with token abc gives "/7?token=abc", and the request URL then ends in
     * "/7?token=abc&os=android".
     */
    private String getParams(String params) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String sToken = "?token=" + token;
        return params + sToken;
    }

    private class MallTask extends BaseNetworkTask<ActivityInfo> {
        String params;

        public MallTask(Context mContext, String params, TaskCallback<ActivityInfo> orderInfoListTaskCallback) {
            super(mContext);
            setCallback(orderInfoListTaskCallback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.ACTIVITY_INFO.getMethod())
                    .setUrl(HappyLearnApi.ACTIVITY_INFO.getURL() + params + "&os=android")
                    .build();
        }


        @Override
        public ActivityInfo parse(NetworkResponse response, String body) throws ParseException {
            Log.d(TAG, "response-->" + body);
            BaseJson baseJson = mGson.fromJson(body, BaseJson.class);
            // Gson returns null for an empty body, which takes the else branch with the fixed
            // fallback message.
            if (baseJson != null && baseJson.getCode() == 0) {
                // The envelope's data payload is mapped a second time, this time into
                // ActivityInfo.
                return mGson.fromJson(baseJson.getData(), ActivityInfo.class);
            } else {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
        }

        @Override
        public Class<ActivityInfo> getType() {
            // Returns null; parse maps the result itself.
            return null;
        }
    }

}
