/*
 * Fetches the current user's score as a string. getScore appends the cached token to a path
 * segment from the caller and hands the result to a Task. The task joins it onto the
 * GET_USER_SCORE URL followed by "&os=android". parse then reads the "score" field from the
 * envelope's data.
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

import org.json.JSONObject;

/**
 * Descripe:获取用户积分
 */
public class GetUserScoreNet {

    private static final String TAG = "TestIntroduceNet";


    /**
     * The token is read here, when getScore runs, not when the request is built. params sits right
     * after the base URL and before "?", so it acts as a path suffix. Example: params "/12" and
     * token "abc" give the GET_USER_SCORE URL + "/12?token=abc&os=android", if URLEconer leaves
     * "abc" unchanged.
     */
    public void getScore( String params,TaskCallback<String> callback) {
        new Task(HappyLearnApplication.getAppContext(),  getParams(params),callback).execute();
    }

    private String getParams(String params) {
        return params+"?"+"token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
    }


    private class Task extends BaseNetworkTask<String>{

        String params;

        public Task(Context context,  String params, TaskCallback<String> callback) {
            super(context);
            this.setCallback(callback);
            this.params=params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.GET_USER_SCORE.getMethod())
                    .setUrl(HappyLearnApi.GET_USER_SCORE.getURL() + params+"&os=android")
                    .build();
        }

        @Override
        public Class<String> getType() {
            return null;
        }

        @Override
        public String parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.d(TAG,"response-->"+response);
            BaseJson data = mGson.fromJson(response, BaseJson.class);
            // A null envelope or any non-zero code throws with the server message, or "UnKouwn"
            // when nothing parsed.
            if (data == null ||data.getCode()!=0) {
                throw new ParseException(data==null?"UnKouwn":data.getMessage());
            }
            // Example: data {"score":35} gives "35", because getString turns the number into text.
            // If data is missing, is not an object or has no "score" key, the exception is
            // swallowed and the default "0" is returned.
            String score="0";
            try{
                JSONObject jsonObject=new JSONObject(data.getData().toString());
                score=jsonObject.getString("score");
            }catch (Exception e){}
            return score;
        }
    }
}
