/*
 * Creates an order through the create_order_info endpoint. The POST body holds the cached user id
 * and token, the target, type and voucher ids, the os and a cooperator token field. createOrder
 * turns the arguments into that body, pairs it with the callback in a TaskNet, and executes it.
 * The reply comes back as a BaseJsonEntity.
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

/*
创建订单
 */
public class CreateOrderNewsNet {
    /**
     * The tag is "CreateOrderNewNet", so log lines from this class carry that name.
     */
    private static final String TAG="CreateOrderNewNet";
     public void createOrder(String target_id,String type,String voucher_order_id,TaskCallback<BaseJsonEntity> callback){
         TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(),getParams(target_id, type, voucher_order_id),callback);
         netTask.execute();
     }
    /**
     * A UID missing from the cache, or stored as anything but an Integer, makes this throw before
     * any request is built. For uid 42, target_id 5, type 1 and voucher 9, the body reads
     * &version_id=1.0&user_id=42&token=…&target_id=5&type=1&voucher_order_id=9&os=android, then
     * the cooperatorToken field.
     */
    private String getParams( String target_id,  String type,  String voucher_order_id){
        int uid = ((Integer) ACache.get().getAsObject(Constants.UID)).intValue();
        String strUid = "&user_id=" + StringUtils.URLEconer(String.valueOf(uid));
        String strToken ="&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // These three ids are not encoded, and null arguments appear as the text "null".
        String strTarget = "&target_id="+target_id;
        String strType = "&type="+type;
        String strVocher = "&voucher_order_id="+voucher_order_id;
        String os = "&os=android";
        String cooperatorToken="&cooperatorToken="+"";
        String strversion = "&version_id=1.0";
        // The body ends with the cooperatorToken field; no channel_id is sent.
        return strversion+ strUid + strToken+strTarget+strType+strVocher+os+cooperatorToken;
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
            // The operation name goes in the query string, and the fields go in the body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/create_order_info?operation_type=create_order_info").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            // Malformed JSON throws Gson's unchecked JsonSyntaxException rather than the declared
            // ParseException.
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
