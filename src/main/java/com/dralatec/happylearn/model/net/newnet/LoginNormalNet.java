/*
 * Logs in with an account and password by POSTing those values to do_normal_login. The body also
 * carries a type, an openid, the os, a cooperator token field, an isEencrypt flag and channel_id.
 * loginNormal builds the body and executes a TaskNet carrying it and the callback. The reply
 * arrives as a BaseJsonEntity. No cached state is read, since the user is not yet logged in.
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

public class LoginNormalNet {
    private static final String TAG = "LoginNormalNet";
    public void loginNormal(String account,String pwd,String type,String openid,TaskCallback<BaseJsonEntity> callback){
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(), getParams(account, pwd, type,openid), callback);
        netTask.execute();
    }

    /**
     * Only the account is percent-encoded; for example, a+b@x becomes a%2Bb%40x, so '+' and '@'
     * survive form decoding.
     */
    private String getParams(String account, String pwd, String type,String openid){

        String straccount ="&account=" + Uri.encode(account);
        // pwd, type and openid are appended as given, and a null value, such as a missing openid,
        // is sent as the text "null".
        String strPwd ="&pwd=" + pwd;
        String strType = "&type="+type;
        String strOs ="&os="+"android";
        String strOpenid = "&openid="+openid;
        String cooperatorToken="&cooperatorToken="+"";
        String strversion = "&version_id=1.0";
        String isEencrypt="&isEencrypt="+"1";//加密传输
        String strchannel_id="&channel_id="+"0";
        // The fields are joined in this fixed order, with version_id first and channel_id last,
        // each field bringing its own '&'.
        return strversion+ straccount+ strPwd+strType  +strOs+strOpenid+cooperatorToken+isEencrypt+strchannel_id;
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
            // The operation name is repeated in the query string, and the credentials go in the
            // POST body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/do_normal_login?operation_type=do_normal_login").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
