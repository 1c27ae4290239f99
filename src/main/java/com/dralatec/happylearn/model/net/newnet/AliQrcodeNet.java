/*
 * Sends a POST to the qrcode_pay_by_ali endpoint for one pay_id and delivers the reply, parsed
 * into a BaseJsonEntity, to the caller's TaskCallback. createAliQrcode first builds the form body
 * from the cached login data. It then wraps that body and the callback in a TaskNet and calls
 * execute. TaskNet passes the body to the request builder and maps the response text with Gson.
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

public class AliQrcodeNet {

    private static final String TAG="AliQrcodeNet";
    /**
     * The cache is read here, before execute, so the body carries the user id and token that are
     * cached at the moment of the call.
     */
    public void createAliQrcode(String pay_id,TaskCallback<BaseJsonEntity> callback){
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(pay_id),callback);
        netTask.execute();

    }

    /**
     * ACache must hold UID as an Integer: if it is missing, the cast yields null and intValue()
     * throws NullPointerException, and any other stored type throws ClassCastException. Each field
     * carries its own leading '&'. For uid 42 and pay_id 7, the body is
     * &version_id=1.0&user_id=42&token=…&sign=123&pay_id=7&channel_id=0.
     */
    private String getParams(String pay_id){
        int uid = ((Integer) ACache.get().getAsObject(Constants.UID)).intValue();
        String strUid = "&user_id=" + StringUtils.URLEconer(String.valueOf(uid));
        String strToken ="&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String strsign ="&sign=" + "123";
        // pay_id is appended without encoding, so a value containing '&' or '=' would be read as
        // extra fields.
        String strMac ="&pay_id=" +pay_id;

        String strversion = "&version_id=1.0";
        String strchannel_id="&channel_id=" + "0";
        return strversion+ strUid + strToken+strsign+strMac+strchannel_id;
    }
    /**
     * Holds the prepared body until buildRequest puts it on the request; getType and parse both
     * fix the result type to BaseJsonEntity.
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
            // Only the operation name travels in the query string; every other field goes in the
            // POST body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/qrcode_pay_by_ali?operation_type=qrcode_pay_by_ali").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
