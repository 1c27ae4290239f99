/*
 * Resets a password by POSTing the mobile number, the verification code, the new password and an
 * isEencrypt flag to forget_user_pwd. rewritePwd builds the body and starts a TaskNet carrying it
 * and the callback. The reply is mapped into a BaseJsonEntity. No cached user id or token is read,
 * so the flow works while logged out.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ForgetPwdNet {

    private static final String TAG="ForgetPwdNet";
    public void rewritePwd(String mobile,String verify_code,String new_pwd,TaskCallback<BaseJsonEntity> callback){
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(mobile,verify_code,new_pwd),callback);
        netTask.execute();
    }

    /**
     * For mobile 13800000000 and code 1234, the body begins
     * &version_id=1.0&mobile=13800000000&verify_code=1234 and is followed by the new_pwd and
     * isEencrypt fields.
     */
    private String getParams(String mobile, String verify_code,String new_pwd){

        // Uri.encode percent-encodes reserved characters, so a '+' in the mobile is sent as %2B
        // rather than being read as a space.
        String strMobile ="&mobile=" + Uri.encode(mobile);
        String strVerify ="&verify_code=" +Uri.encode(verify_code);
        // Uri.encode is not applied to new_pwd, so the caller must pass it in the form the server
        // expects.
        String strNewpwd = "&new_pwd="+new_pwd;
        String isEencrypt="&isEencrypt="+"1";//加密传输
        String strversion = "&version_id=1.0";
        return strversion+strMobile+strVerify+strNewpwd+isEencrypt;
    }
    private class TaskNet extends BaseNetworkTask {
        String params;
        public TaskNet(Context context,String params,TaskCallback<BaseJsonEntity> callback){
            super(context);
            this.setCallback(callback);
            this.params = params;
        }
        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            NetworkTask.RequestBuilder builder = getRequestBuilder();
            // The query string repeats the operation name, and the form goes in the body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/forget_user_pwd?operation_type=forget_user_pwd").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
