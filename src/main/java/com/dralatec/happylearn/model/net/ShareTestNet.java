/*
 * Sends a share request to the SHARE_TEST endpoint and returns the parsed BaseJson envelope.
 * shareTest turns a path value from the caller into a path ending in /share, followed by the token
 * query. The task appends that path and the os flag to the endpoint URL. A reply whose code is not
 * 0 is raised as a ParseException.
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

public class ShareTestNet {

    /**
     * The log tag differs from the class name, so this class logs under that other tag.
     */
    private static final String TAG = "TestIntroduceNet";

    public void shareTest(String url,TaskCallback<BaseJson> callback) {
        Task task = new Task(HappyLearnApplication.getAppContext(),getParams(url), callback);
        task.execute();
    }

    /**
     * The url argument is a path fragment, not a full address, and it is not encoded. For example,
     * "/7" becomes <endpoint>/7/share?token=…&os=android once buildRequest adds the rest.
     */
    private String getParams(String url) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String tokenStr = "?token="+token;
        String urlStr = url + "/share";
        return urlStr + tokenStr;
    }

    private class Task extends BaseNetworkTask<BaseJson> {

        String params;

        public Task(Context ctx, String params, TaskCallback<BaseJson> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.SHARE_TEST.getMethod())
                    .setUrl(HappyLearnApi.SHARE_TEST.getURL() + params + "&os=android")
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String json) throws ParseException {
            Log.d(TAG, "response-->" + json);
            BaseJson result = mGson.fromJson(json, BaseJson.class);
            if (result == null || result.getCode() != 0) {
                throw new ParseException(result==null?"UnKouwn":result.getMessage());
            }
            return result;
        }

        /**
         * Returns null, because parse returns the BaseJson it built.
         */
        @Override
        public Class<BaseJson> getType() {
            return null;
        }
    }
}
