/*
 * Asks the server to send an SMS verification code to a mobile number. getSms builds a form body,
 * and a private task POSTs it, logs the reply and parses it into BaseJsonEntity. It uses no cached
 * login state, and it does not check result_code here, so the callback must do that.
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

/**
 * 发送短信验证码（注册、找回密码、绑定/更换手机号），由 SysRegisterNet 校验。
 */
public class GetSmsNet {
    private static final String TAG = GetSmsNet.class.getSimpleName();

    public void getSms(String mobile, TaskCallback<BaseJsonEntity> callback) {
        new TaskNet(HappyLearnApplication.getAppContext(), getParams(mobile), callback).execute();
    }

    private String getParams(String mobile) {
        StringBuilder sb = new StringBuilder();
        sb.append("&version_id=1.0");//版本号，例如1.0
        // mobile is appended as given. For example, mobile M gives the body
        // &version_id=1.0&mobile=M&sms_type=2.
        sb.append("&mobile=" + mobile);
        sb.append("&sms_type=2");//短信验证码类型，与 SysRegisterNet 校验时相同
        return sb.toString();
    }

    /**
     * Raw BaseNetworkTask type, so the callback's result type is not compiler-checked; getType
     * names the class.
     */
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
                    .setUrl("http://api.example/index/send_sms_code?operation_type=send_sms_code").setPostBody(params).build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String dataStr) throws ParseException {
            Log.i(TAG, "parse: =====" + dataStr);
            // An empty reply parses to null, which reaches the callback as the result without a
            // ParseException.
            return new Gson().fromJson(dataStr, BaseJsonEntity.class);
        }
    }
}
