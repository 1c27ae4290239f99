/*
 * Reports a finished homework to the WORK_FINISH endpoint and returns the server's BaseJson reply
 * through the callback. get turns its arguments into a query string and runs a Task that appends
 * it to the endpoint URL. The string type code may be dropped or remapped before sending.
 * homeworkId, useTime and homeworkJson are written unencoded. Success means a reply code of 0, and
 * the whole envelope goes back to the caller.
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

public class TaskWorkFinishNet {



    private static final String TAG = "TaskVideoFinishNet";

    public void get(String type,String homeworkId,String useTime,String homeworkJson,TaskCallback<BaseJson> callback){
        new Task(HappyLearnApplication.getAppContext(),getParams(type,homeworkId,useTime,homeworkJson), callback).execute();
    }

    /**
     * The result starts with "?" and ends with "&os=android", so buildRequest adds nothing but the
     * endpoint URL in front.
     */
    private String getParams(String type,String homeworkId,String useTime,String homeworkJson){
        StringBuilder builder = new StringBuilder();
        builder.append("?token=");
        String token = ACache.get().getAsString(Constants.TOKEN);
        builder.append(StringUtils.URLEconer(token));
        builder.append("&homeworkId=");
        builder.append(homeworkId);
        // "0" leaves out the type pair entirely, and "1" is sent as type=3. Any other value passes
        // through unchanged, e.g. "2" gives "&type=2". A null type equals neither "0" nor "1", so
        // it is appended and StringBuilder writes "&type=null".
        if(!"0".equals(type)) {
            String typeCode = type;
            if("1".equals(type)){
                typeCode = "3";
            }
            builder.append("&type=");
            builder.append(typeCode);
        }
        builder.append("&useTime=");
        builder.append(useTime);
        builder.append("&homeworkJson=");
        builder.append(homeworkJson);
        builder.append("&os=android");
        return builder.toString();
    }

    private class Task extends BaseNetworkTask<BaseJson>{

        String params;

        public Task(Context context,String params,TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setMethod(HappyLearnApi.WORK_FINISH.getMethod())
                    .setUrl(HappyLearnApi.WORK_FINISH.getURL() +params).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG,"response-->"+data);
            // Code 0 returns the envelope itself. A null parse or any other code raises a
            // ParseException with the server message or a placeholder.
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            if(baseJson != null && baseJson.getCode() == 0){
                return baseJson;
            }
            throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }
    }

}
