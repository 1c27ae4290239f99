/*
 * Claims an invitation reward with a form POST and returns, as text, the number of membership days
 * the server grants. getParams assembles the body from the cached user id and token plus the
 * inviting user and grade values. The task posts it to a fixed endpoint. parse reads result_code,
 * err_msg and result_info.memberDays, and fails unless result_code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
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

public class InviteReceiveVipNet {
    private static final String TAG = "CardListNet";

    public void receive(int invite_user_id,int grade_dept,
                        TaskCallback<String> callback) {
        new Task(HappyLearnApplication.getAppContext(), getParams(invite_user_id,grade_dept), callback).execute();
    }

    private String getParams(int invite_user_id,int grade_dept) {
        // Requires an Integer cached under UID. The value is cast and unboxed, so a missing entry
        // or another type throws before any request is made.
        String user_id = StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue()));
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        user_id = "&user_id=" + user_id;
        String invite_user = "&invite_user_id=" + invite_user_id;
        String grade = "&grade_dept=" + grade_dept;
        // The body starts with '&' and carries a fixed version_id of 1.0. For example, inviter 7
        // and grade 2 give
        // &token=…&user_id=…&version_id=1.0&invite_user_id=7&grade_dept=2&os=android.
        return "&token=" + token + user_id + "&version_id=1.0" + invite_user + grade + "&os=android";
    }

    private class Task extends BaseNetworkTask<String> {
        String params;

        public Task(Context context, String p, TaskCallback<String> callback) {
            super(context);
            setCallback(callback);
            params = p;
        }

        @Override
        public Class<String> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            // This request sets POST directly and sends its parameters as the body, not in the
            // URL.
            requestBuilder.setMethod(Request.Method.POST);
            // The endpoint URL is fixed here, with the operation name in its query.
            requestBuilder.setUrl("https://api.learnapp.example/index/get_invite_reward?operation_type=get_invite_reward");
            requestBuilder.setPostBody(params);
            return requestBuilder.build();
        }

        @Override
        public String parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG,"response-->"+result);
            // -1 means no code has been read yet, so a reply that cannot be parsed at all is
            // reported through the err_msg check below.
            int result_code = -1;
            String err_msg = "";
            String memberDays = "";
            try {
                JSONObject object = new JSONObject(result);
                result_code = object.getInt("result_code");
                err_msg = object.getString("err_msg");
                JSONObject result_info = object.getJSONObject("result_info");
                memberDays = result_info.getString("memberDays");
            } catch (Exception e) {
                // The exception is rethrown only when the code was already read as 0, for example
                // result_code 0 with no result_info object. If the code was non-zero or never
                // read, control falls through to the check below.
                if (result_code == 0) {
                    throw new ParseException(e.toString());
                }
            }
            if (result_code != 0) {
                // err_msg stays empty when it could not be read, for example when the body is not
                // JSON.
                throw new ParseException(err_msg);
            }
            return memberDays;
        }
    }
}
