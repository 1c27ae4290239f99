/*
 * Posts a mobile number and verification code to the sys/index/do_user_register operation, a
 * different path from the one RegisterNewNet uses. The Gson-parsed reply comes back through the
 * TaskCallback. The body also carries a fixed sms_type, and because nothing is read from ACache,
 * the request works without a cached UID or token. verifySysRegister builds the body, and TaskNet
 * posts it.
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

public class SysRegisterNet {
    private static final String TAG = SysRegisterNet.class.getSimpleName();

    public void verifySysRegister(String mobile, String verify_code, TaskCallback<BaseJsonEntity> callback) {
        new TaskNet(HappyLearnApplication.getAppContext(), getParams(mobile,verify_code), callback).execute();
    }

    /**
     * Both arguments are appended as given, giving
     * "&version_id=1.0&mobile=…&verify_code=…&sms_type=2"; a null argument becomes the text
     * "null".
     */
    private String getParams(String mobile, String verify_code) {
        String mobile1 = "&mobile=" + mobile;
        String verify_code1 = "&verify_code=" + verify_code;
        StringBuilder sb = new StringBuilder();
        sb.append("&version_id=1.0");//版本号，例如1.0
        sb.append(mobile1);
        sb.append(verify_code1);
        sb.append("&sms_type=2");//短信验证码类型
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
            // The /sys/ prefix in the path is what separates this request from RegisterNewNet's
            // otherwise identical operation name.
            return getRequestBuilder().setMethod(Request.Method.POST)
                    .setUrl("http://api.example/sys/index/do_user_register?operation_type=do_user_register").setPostBody(params).build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String dataStr) throws ParseException {
            Log.i(TAG, "parse: =====" + dataStr);
            // An empty reply yields null from Gson, and malformed JSON throws Gson's unchecked
            // JsonSyntaxException.
            return new Gson().fromJson(dataStr, BaseJsonEntity.class);
        }
    }
}
