/*
 * Fetches the current user's work info, authenticated by the token and user id cached in ACache.
 * getInfo builds the query string once through getParams, passes it to a TaskTask and runs it.
 * buildRequest appends that string to the WORK_INFO URL. parse unwraps the JSON envelope into a
 * WorkInfoData.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.WorkInfoData;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class WorkInfoNet {
    private static final String TAG = "WorkInfoNet";
    private class TaskTask extends BaseNetworkTask<WorkInfoData> {
        /**
         * Complete, already URL-encoded query string built by getParams; it starts with "?" and
         * already ends with the os parameter.
         */
        private String params;
        public TaskTask(Context context, String params, TaskCallback<WorkInfoData> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
                  return getRequestBuilder()
                    .setUrl(HappyLearnApi.WORK_INFO.getURL() + params)
                    .setMethod(HappyLearnApi.WORK_INFO.getMethod())
                    .build();

            }

        @Override
        public WorkInfoData parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ====="+data);
            // Uses the Gson instance inherited from BaseNetworkTask. A null envelope or a non-zero
            // code becomes a ParseException; otherwise the data field is parsed a second time, as
            // WorkInfoData.
            BaseJson json = mGson.fromJson(data, BaseJson.class);
            if(json == null || json.getCode() != 0){
                throw  new ParseException(json == null ? "UnKouwn" : json.getMessage());
            }
            return mGson.fromJson(json.getData(), WorkInfoData.class);
        }

        @Override
        public Class<WorkInfoData> getType() {
            return null;
        }
    }

    public void getInfo(TaskCallback<WorkInfoData> callback){
        TaskTask task = new TaskTask(HappyLearnApplication.getAppContext(),getParams(),callback);
        task.execute();

    }
    /**
     * Reads the credentials at call time, so each getInfo uses whatever token and uid are cached
     * at that moment. The UID must be cached as an Integer, because unboxing a missing value
     * throws NullPointerException. Example: token "t1" and uid 42 give
     * "?token=t1&userId=42&os=android".
     */
    private String getParams(){
        String token = ACache.get().getAsString(Constants.TOKEN);
        int uid = (int) ACache.get().getAsObject(Constants.UID);

        String urlEncodeUid = StringUtils.URLEconer(String.valueOf(uid));

        String s = "?token=" +StringUtils.URLEconer(token) + "&userId=" +urlEncodeUid;
        return s+"&os=android";
    }
}
