/*
 * Binds a mobile number to the logged-in user: a POST to bind_user_mobile carries the cached user
 * id and token together with the given mobile and verification code. bindMobile builds the form
 * body and hands it with the callback to a TaskNet, which sends the request. The reply text is
 * mapped into a BaseJsonEntity for the callback.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class BindMobileNet {

    private static final String TAG = "BindMobileNet";
    public void bindMobile(String mobile,String verify_code,TaskCallback<BaseJsonEntity> callback){
        // getParams runs before execute, so a missing cached UID fails right here, in the caller's
        // thread, and no request is sent.
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(mobile,verify_code),callback);
        netTask.execute();
    }

    /**
     * Requires UID cached as an Integer, otherwise the cast or unboxing throws. For uid 42, mobile
     * 13800000000 and code 1234, the result is
     * &version_id=1.0&user_id=42&token=…&mobile=13800000000&verify_code=1234.
     */
    private String getParams(String mobile, String verify_code){
        int uid = ((Integer) ACache.get().getAsObject(Constants.UID)).intValue();
        String strUid = "&user_id=" + StringUtils.URLEconer(String.valueOf(uid));
        String strToken ="&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // Only user_id and token are passed through URLEconer; mobile and verify_code go in as
        // given, and a null argument becomes the text "null" through string concatenation.
        String strMobile ="&mobile=" + mobile;
        String strVerify ="&verify_code=" +verify_code;

        String strversion = "&version_id=1.0";
        return strversion+ strUid + strToken+strMobile+strVerify;
    }
    /**
     * Keeps the body for buildRequest; the base class supplies the builder through
     * getRequestBuilder.
     */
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
            // The operation name is repeated in the query string, and the fields go in the POST
            // body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/bind_user_mobile?operation_type=bind_user_mobile").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
