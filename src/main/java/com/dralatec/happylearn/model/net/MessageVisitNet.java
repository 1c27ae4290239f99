/*
 * Reports that a news item in the message center was viewed. showVisit puts the cached token and
 * the news id into a query string, and a GetShowInfoTask sends it with the os flag to
 * MESSAGE_VISIT. Only a reply with code 0 is returned to the callback, as BaseJson. Anything else
 * becomes a ParseException carrying the raw content.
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
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 消息中心--详情界面--新闻访问
 */
public class MessageVisitNet {

    private static final String TAG = "GetUserInfoNet";

    public void showVisit(String newsId, TaskCallback<BaseJson> callback) {
        GetShowInfoTask task = new GetShowInfoTask(HappyLearnApplication.getAppContext(), getParams(newsId), callback);
        task.execute();
    }

    /**
     * For news id "7" the result is "?token=<token>&newsId=7". The id is appended as given,
     * without URL encoding.
     */
    private String getParams(String newsId) {
        String TOKEN = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String NewsId = "&newsId=" + newsId;
        return "?token=" + TOKEN + NewsId;
    }

    private class GetShowInfoTask extends BaseNetworkTask {

        String params;

        public GetShowInfoTask(Context ctx, String params, TaskCallback<BaseJson> callback) {
            super(ctx);
            this.params = params;
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(HappyLearnApi.MESSAGE_VISIT.getMethod())
                    .setUrl(HappyLearnApi.MESSAGE_VISIT.getURL() + params + "&os=android")
                    .build();

        }

        @Override
        public BaseJson parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            Gson gson = new Gson();
            BaseJson bean = gson.fromJson(content, BaseJson.class);
            // Gson gives null for empty content, and a parsed reply with a non-zero code is
            // rejected the same way.
            if (bean != null && bean.getCode() == 0) {
                return bean;
            }
            throw new ParseException(content);
        }
    }
}
