/*
 * Applies a voucher to open VIP access for the cached user and reports the outcome as a string.
 * openVip builds a form body from the cached token and user id plus the caller's target, grade and
 * voucher values, then hands it to a Task. The Task's buildRequest posts that body to a fixed
 * endpoint, and its parse reads a result code nested inside the reply.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

/**
 *  开通VIP
 */

public class OpenVipNet {

    private static final String TAG = "OpenVipNet";

    /**
     * Pass -1 as gradeDept, and null or empty ids, to leave those fields out of the body.
     */
    public void openVip(String targetId, String targetType, int gradeDept, String voucherOrderId, TaskCallback<String> callback) {
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(targetId,targetType,gradeDept,voucherOrderId), callback);
        task.execute();
    }


    private String getParams(String targetId, String targetType, int gradeDept, String voucherOrderId){
        StringBuilder builder = new StringBuilder();
        // The user id must be cached under Constants.UID as an Integer; a missing entry or another
        // type makes this line throw before any request is built.
        String userIdStr = String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue());
        String userId = StringUtils.URLEconer(userIdStr);
        // Each field, the first included, starts with "&", so the body begins with "&token=". Only
        // the token and user id go through StringUtils.URLEconer; the other values are appended as
        // given.
        builder.append("&token=")
                .append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)))
                .append("&user_id=" + userId)
                .append("&version_id=1.0");
        if (!TextUtils.isEmpty(targetId)){
            builder.append("&target_id=" + targetId);
        }
        builder.append("&target_type=" + targetType);
        if (gradeDept != -1){
            builder.append("&grade_dept=" + gradeDept);
        }
        if (!TextUtils.isEmpty(voucherOrderId)){
            builder.append("&voucher_order_id=" + voucherOrderId);
        }
        // Example: targetType "1", gradeDept -1 and empty ids give
        // "&token=<token>&user_id=<id>&version_id=1.0&target_type=1", with no target, grade or
        // voucher field.
        return builder.toString();
    }




    private class Task extends BaseNetworkTask<String>{
        String params;

        public Task(Context context,String params, TaskCallback<String> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(Request.Method.POST)
                    .setUrl("http://api.learning.example/index/do_use_voucher?operation_type=do_use_voucher")
                    .setPostBody(params)
                    .build();
        }

        @Override
        public String parse(NetworkResponse response, String result) throws ParseException {

            Log.d(TAG, "response-->" + result);
            int code = -1;
            String message = "";
            try {
                JSONObject object = new JSONObject(result);
                // The outer code is read before anything else so the catch block can still use it
                // if the nested part fails to parse.
                code = object.getInt("result_code");
                message = object.getString("err_msg");
                // result_info holds a JSON object stored as a string, so it is parsed a second
                // time.
                object = new JSONObject(object.getString("result_info"));
                String resultCode = object.getString("result_code");
                // The callback receives "0" when the nested code is "0", and the outer err_msg
                // otherwise.
                if (resultCode.equals("0")) {
                    return resultCode;
                } else {
                    return message;
                }
            } catch (Exception e) {
                // A JSON failure after an outer code of 0 still completes, with an empty string.
                // Any other case throws, carrying err_msg, and code stays -1 if the body was not
                // JSON at all; err_msg is empty if it was never read.
                if (code!=0) {
                    throw new ParseException(message);
                } else {
                    return "";
                }
            }
        }

        @Override
        public Class<String> getType() {
            return null;
        }
    }

}
