/*
 * Calls the user endpoints: getUserInfo fetches the profile as a UserInfoJson, and the two
 * showVisit overloads report either a page visit or a video visit. Each public call builds a new
 * inner task with the application context and starts it. Every request carries Constants.header,
 * the URL-encoded cached token, the cached device token and os=android in its query. The video
 * overload stores targetId and viewLength in fields of the outer object, and GetShowInfoTask reads
 * them when it builds its URL. The values sent are therefore whatever those fields hold at build
 * time.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetUserInfoNet {
    private static final String TAG = "GetUserInfoNet";

    public void getUserInfo(TaskCallback<UserInfoJson> callback) {
        new GetUserInfoTask(HappyLearnApplication.getAppContext(),
                callback).execute();
    }

    /**
     * Set only by the four-argument showVisit and read by GetShowInfoTask when its type is
     * non-zero. Before any such call they hold null and 0.
     */
    String targetId;
    long viewLength;

    //showType 为 0 上报页面访问，否则上报视频访问
    public void showVisit(int showType, TaskCallback<BaseJson> callback) {
        // This overload leaves targetId and viewLength as they are. A non-zero showType here sends
        // whatever the last four-argument call stored, or null and 0 if none did.
        new GetShowInfoTask(HappyLearnApplication.getAppContext(),showType,
                callback).execute();
    }
    public void showVisit(int showType,String targetId, long viewLength, TaskCallback<BaseJson> callback) {
        // The fields are assigned before the task starts so that buildRequest can read them, since
        // the task gets no video values as arguments.
        this.targetId=targetId;
        this.viewLength=viewLength;
        new GetShowInfoTask(HappyLearnApplication.getAppContext(),showType,
                callback).execute();
    }


    //获取个人信息
    private class GetUserInfoTask extends BaseNetworkTask<UserInfoJson> {
        public GetUserInfoTask(Context context, TaskCallback<UserInfoJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<UserInfoJson> getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice. A missing token makes URLEncoder.encode throw NullPointerException, which
            // this catch does not handle.
            String param = "";
            try {
                param = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the token is URL-encoded; the device token is appended as cached. Example:
            // token "a b" and device token "d1" give "?token=a+b&deviceToken=d1&os=android".
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.GET_USER_INFO.getURL() + "?" + param + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                    .setMethod(HappyLearnApi.GET_USER_INFO.getMethod())
                    .build();
        }

        @Override
        public UserInfoJson parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG,"parse: ==="+response);
            Gson gson = new Gson();
            BaseJson mUserJson = gson.fromJson(response, BaseJson.class);
            // Code 0 is success, and the data element is mapped to UserInfoJson. Any other code,
            // or an empty response that Gson reads as null, throws with the raw response as
            // message.
            if (mUserJson != null && mUserJson.getCode() == 0) {
                JsonElement element = mUserJson.getData();
                return gson.fromJson(element, UserInfoJson.class);
            } else {
                throw new ParseException(response);
            }
        }
    }

    //上报页面访问，或带 targetId 和 viewingLength 上报视频访问
    private class GetShowInfoTask extends BaseNetworkTask<BaseJson> {

        /**
         * 0 selects PAGE_VISIT; any other value, negatives included, selects VIDEO_VISIT.
         */
        int type;
        public GetShowInfoTask(Context context,int type, TaskCallback<BaseJson> callback) {
            super(context);
            this.type=type;
            setCallback(callback);
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String param = "";
            try {
                param = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            NetworkTask.RequestBuilder requestBuilder=getRequestBuilder()
                    .setHeader(Constants.header);

            // Both branches share the header and token prefix, and only the video branch adds
            // targetId and viewingLength. Example: targetId "v9" and viewLength 120 give
            // "...&targetId=v9&viewingLength=120&deviceToken=...". targetId is appended unencoded,
            // and a null one appears as the text "null".
            if (type==0){
                requestBuilder.setUrl(HappyLearnApi.PAGE_VISIT.getURL() + "?" + param + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setMethod(HappyLearnApi.PAGE_VISIT.getMethod());
            }else{
                requestBuilder.setUrl(HappyLearnApi.VIDEO_VISIT.getURL() + "?" + param + "&targetId="+targetId+"&viewingLength="+viewLength+"&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setMethod(HappyLearnApi.VIDEO_VISIT.getMethod());
            }
            return requestBuilder.build();
        }

        @Override
        public BaseJson parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG,"parse: ==="+response);
            BaseJson baseJson=new Gson().fromJson(response,BaseJson.class);
            // Code 0 returns the whole envelope. Anything else, or null from an empty response,
            // throws with the raw response text.
            if (baseJson != null && baseJson.getCode()==0){
                return baseJson;
            }else{
                throw new ParseException(response);
            }
        }
    }
}
