/*
 * Submits a registration to the server's do_user_register operation, built from the caller's
 * mobile number, verification code, password and openid. The parsed BaseJsonEntity is returned
 * through the TaskCallback. Nothing is read from ACache, so the request needs no stored UID or
 * token. register builds the body, and TaskNet posts it through BaseNetworkTask's execute().
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class RegisterNewNet {
    private static final String TAG = RegisterNewNet.class.getSimpleName();

    public void register(String mobile, String verify_code, String pwd, String openid, TaskCallback<BaseJsonEntity> callback) {
        new TaskNet(HappyLearnApplication.getAppContext(), getParams(mobile,verify_code,pwd,openid), callback).execute();
    }

    /**
     * All four arguments are added by plain string concatenation, so a null argument is sent as
     * the text "null", for example "&openid=null".
     */
    private String getParams(String mobile, String verify_code, String pwd, String openid) {
        String mobile1 = "&mobile=" + mobile;
        String verify_code1 = "&verify_code=" + verify_code;
        String pwd1 = "&pwd=" + pwd;
        StringBuilder sb = new StringBuilder();
        sb.append("&version_id=1.0");//版本号，例如1.0
        sb.append(mobile1);
        sb.append(verify_code1);
        sb.append(pwd1);
        sb.append("&os=android");
        sb.append("&openid=" + openid);
        // These six keys are always sent with nothing after the "=", so each field name is present
        // in every registration body.
        sb.append("&invitation_code=");
        sb.append("&cooperator=");
        sb.append("&grade=");
        sb.append("&clazzId=");
        sb.append("&schoolId=");
        sb.append("&alias=");
        // isEencrypt and channel_id are fixed literals; no argument to register changes them.
        sb.append("&isEencrypt=1");
        sb.append("&channel_id=0");
        return sb.toString();
    }

    private class TaskNet extends BaseNetworkTask {
        String params;

        public TaskNet(Context context, String params, TaskCallback<BaseJsonEntity> ca) {
            super(context);
            setCallback(ca);
            this.params = params;
        }

        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(Request.Method.POST)
                    .setUrl("http://api.example/index/do_user_register?operation_type=do_user_register").setPostBody(params).build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String dataStr) throws ParseException {
            Log.i(TAG, "parse: =====" + dataStr);
            // Logs the whole reply at info level, then lets Gson build the BaseJsonEntity from it.
            return new Gson().fromJson(dataStr, BaseJsonEntity.class);
        }
    }
}
