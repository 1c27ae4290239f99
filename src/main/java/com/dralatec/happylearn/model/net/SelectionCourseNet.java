/*
 * Sends a course-selection request to the SELECTION_COURSE endpoint and returns the parsed
 * BaseJson envelope through the callback. get joins a path segment supplied by the caller with the
 * token and two query values. SelectionTask then adds the cached device token and the os flag
 * before building the request. A reply is accepted only when its code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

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

public class SelectionCourseNet {

    public void get(String targetId, String signature, TaskCallback<BaseJson> callback) {
        SelectionCourseNet.SelectionTask task = new SelectionCourseNet.SelectionTask(HappyLearnApplication.getAppContext(), getParams(targetId, signature), callback);
        task.execute();
    }

    /**
     * The signature goes before the '?', so it works as a suffix of the endpoint path. For
     * example, signature "/12" with targetId "1" gives /12?token=…&targetType=3&status=1. targetId
     * is sent under the key status, and targetType is always 3.
     */
    public String getParams(String targetId, String signature) {
        StringBuilder builder = new StringBuilder();
        builder.append(signature);
        builder.append("?token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        builder.append("&targetType=" + "3");
        builder.append("&status=" + targetId);
        return builder.toString();
    }


    private class SelectionTask extends BaseNetworkTask<BaseJson> {

        String params;

        public SelectionTask(Context ctx, String params, TaskCallback<BaseJson> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            // The device token is appended without URL encoding, while the session token was
            // encoded in getParams.
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.SELECTION_COURSE.getMethod())
                    .setUrl(HappyLearnApi.SELECTION_COURSE.getURL() + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .build();
        }


        @Override
        public BaseJson parse(NetworkResponse response, String json) throws ParseException {
            // The whole envelope is the result here, not just its data, once its code has been
            // checked against 0.
            BaseJson result = mGson.fromJson(json, BaseJson.class);
            if (result == null || result.getCode() != 0) {
                throw new ParseException(result == null ? "UnKnown" : result.getMessage());
            }
            return result;
        }

        /**
         * Returns null, because parse returns the BaseJson it built itself.
         */
        @Override
        public Class<BaseJson> getType() {
            return null;
        }
    }
}
