/*
 * Performs a one-key login for a login name by POSTing to the login endpoint. The body carries
 * login_type, the encoded name, a pwd field, the os, the cached device token and channel_id.
 * loginOneKey builds that body, pairs it with the callback in a TaskNet, and starts it. The reply
 * is mapped into a BaseJsonEntity.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class LoginOneKeyNet {

    private static final String TAG="LoginOneKeyNet";
    public void loginOneKey(String login_name,TaskCallback<BaseJsonEntity> callback){
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(login_name),callback);
        netTask.execute();
    }

    /**
     * No UID or token is read, so this works before login; DEVICE_TOKEN is the only cache entry
     * used.
     */
    private String getParams(String loginName){
        String strversion = "&version_id=1.0";
        String loginType = "&login_type=1";//调用一键登录
        // Uri.encode keeps reserved characters in the name, such as '+' or '&', from being read as
        // form separators.
        String login_name ="&login_name=" + Uri.encode(loginName);
        String pwd = "&pwd="+"";//一键登录是空
        String os = "&os=android";
        String deviceToken = ACache.get().getAsString(Constants.DEVICE_TOKEN);
        // A missing device token is sent as a deviceToken field with no value, instead of the text
        // "null".
        String strDeviceToken ="&deviceToken=" + (deviceToken == null ? "" : Uri.encode(deviceToken));

        String strchannel_id="&channel_id="+"0";
        // The field order is fixed: version, login type, name, pwd, os, device token, then
        // channel_id.
        return strversion +loginType+login_name+pwd+os+strDeviceToken+strchannel_id;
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
            // The query string repeats operation_type=login, and the form goes in the body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/login?operation_type=login").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
