/*
 * Records a mall visit for one page. showVisit creates a GetShowInfoTask for the page index and
 * executes it. The task reads the cached login token and device token from ACache and puts them,
 * with pageId and the os flag, into the query string of the MALL_VISIT request. It accepts the
 * reply only when its code is 0, and then returns the parsed BaseJson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MallVisitNet {

    private static final String TAG = "GetUserInfoNet";

    public void showVisit(int pageIndex, TaskCallback<BaseJson> callback) {
        GetShowInfoTask task = new GetShowInfoTask(HappyLearnApplication.getAppContext(), pageIndex, callback);
        task.execute();

    }

    private class GetShowInfoTask extends BaseNetworkTask {

        /**
         * The page index passed to showVisit, sent unchanged as the pageId query parameter.
         */
        int pageId;

        public GetShowInfoTask(Context ctx, int pageId, TaskCallback<BaseJson> callback) {
            super(ctx);
            this.pageId = pageId;
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                // The token is read from the cache through the application context and then
                // URL-encoded. A null token makes URLEncoder.encode throw NullPointerException,
                // which this catch does not handle.
                params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            NetworkTask.RequestBuilder builder = getRequestBuilder();
            builder.setHeader(Constants.header);
            // For pageId 2 the URL is the MALL_VISIT url followed by "?token=<encoded
            // token>&pageId=2&deviceToken=<device token>&os=android". The device token is appended
            // as cached, without URL encoding.
            builder.setUrl(HappyLearnApi.MALL_VISIT.getURL() + "?" + params + "&pageId=" + pageId + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android");
            builder.setMethod(HappyLearnApi.MALL_VISIT.getMethod());
            return builder.build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            Gson gson = new Gson();
            BaseJson bean = gson.fromJson(content, BaseJson.class);
            // A reply that parses but carries a non-zero code is rejected like unparsable content,
            // and the raw content becomes the ParseException message.
            if (bean != null && bean.getCode() == 0) {
                return bean;
            }

            throw new ParseException(content);
        }
    }
}
