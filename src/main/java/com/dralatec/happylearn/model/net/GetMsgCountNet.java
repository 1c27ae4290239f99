/*
 * Fetches the unread message count for the cached user. getCount creates a GetClerkTask with the
 * application context and the caller's callback, then starts it. The task's buildRequest appends
 * the query from getParams to the GET_COUNT_INFO URL, and parse turns the response text into a
 * BaseJson. The token and user id are read from ACache when the request is built, so both must
 * already be cached by then.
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
 * Descripe:消息的未读数
 */
public class GetMsgCountNet {

    private static final String TAG = "GetMsgCountNet";

    public void getCount(TaskCallback<BaseJson> callback){
        new GetClerkTask(HappyLearnApplication.getAppContext(),callback).execute();
    }

    private String getParams(){
        // The cached UID is cast to int before String.valueOf, so it must be stored as a non-null
        // Integer or the unboxing cast throws. Example: token "abc" and UID 7 give
        // "?token=abc&userId=7&os=android", if URLEconer leaves those characters unchanged.
        return "?"+"token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN))
                +"&userId="+ StringUtils.URLEconer(String.valueOf((int)ACache.get().getAsObject(Constants.UID)))+"&os=android";

    }


    private class GetClerkTask extends BaseNetworkTask<BaseJson> {
        public GetClerkTask(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.GET_COUNT_INFO.getURL() + getParams())
                    .setMethod(HappyLearnApi.GET_COUNT_INFO.getMethod())
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG,"parse: ==="+response);
            BaseJson baseJson=new Gson().fromJson(response,BaseJson.class);
            // Only code 0 counts as success, and the whole envelope is returned, so callers read
            // the count from its data. Gson returns null for an empty response. That null, or any
            // other code, becomes a ParseException carrying the server message, or "UnKouwn" when
            // nothing parsed.
            if (baseJson != null && baseJson.getCode()==0){
                return baseJson;
            }else{
                throw new ParseException(baseJson==null?"UnKouwn":baseJson.getMessage());
            }
        }

        @Override
        public Class getType() {
            return null;
        }
    }


}
