/*
 * Loads the user's personal settings list. getSetting starts a GetSettingTask that requests
 * GET_SETTING_LIST with the cached token. parse unwraps the BaseJson envelope and reads the list
 * stored under the "windows" key of its data object. The task holds no state of its own, and the
 * token is read from ACache when the query is built.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.PersonalSetting;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 个人设置
 */
public class GetSettingNet {

    private static final String TAG = "GetSettingNet";

    public void getSetting(TaskCallback<List<PersonalSetting>> callback){
        new GetSettingTask(HappyLearnApplication.getAppContext(),
                callback).execute();
    }

    private String getParams(){
        // Example: token "abc" gives "?token=abc&os=android", if URLEconer leaves it unchanged.
        // Only the token is sent; no user id is added here.
        return "?"+"token="+StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN))+"&os=android";
    }


    private class GetSettingTask extends BaseNetworkTask<List<PersonalSetting>> {
        public GetSettingTask(Context context, TaskCallback<List<PersonalSetting>> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.GET_SETTING_LIST.getURL() + getParams())
                    .setMethod(HappyLearnApi.GET_SETTING_LIST.getMethod())
                    .build();
        }

        @Override
        public List<PersonalSetting> parse(NetworkResponse networkResponse, String response) throws ParseException {
            Log.i(TAG,"parse: ==="+response);
            // A fresh Gson reads the envelope, while the inherited mGson decodes the list further
            // down.
            BaseJson mRenewJson=new Gson().fromJson(response,BaseJson.class);
            if (mRenewJson != null && mRenewJson.getCode()==0){
                // Success needs code 0 and a data object. If data is not a JSON object,
                // getAsJsonObject throws IllegalStateException rather than ParseException. A
                // missing "windows" key passes null on to mGson.fromJson.
                JsonElement gradeElement = mRenewJson.getData().getAsJsonObject().get("windows");
                // The anonymous TypeToken subclass keeps the generic type List<PersonalSetting> at
                // run time, so the elements are decoded as PersonalSetting objects.
                return mGson.fromJson(gradeElement, new TypeToken<List<PersonalSetting>>(){}.getType());
            }else{
                // The failure message is the raw response text, not the server's message field.
                throw new ParseException(response);
            }
        }

        @Override
        public Class<List<PersonalSetting>> getType() {
            return null;
        }
    }
}
