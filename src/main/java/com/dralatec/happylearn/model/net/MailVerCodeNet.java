/*
 * Requests a mail verification code. getMailVerCode builds a MailVerCodeTask on the application
 * context, stores the address and type on it, and executes it. The task sends them as a
 * URL-encoded form body to the MAIL_VER_CODE endpoint. It hands the whole JSON reply to the
 * callback as a JsonObject without checking its code field, so the caller must read it.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MailVerCodeNet {

    private static final String TAG = "MailVerCodeNet";

    public void getMailVerCode(String mail, String type, TaskCallback<JsonObject> callback) {

        MailVerCodeTask task = new MailVerCodeTask(HappyLearnApplication.getAppContext(), callback);
        // buildRequest reads mMail and mType, so setParams must run before the request is built.
        // Both must be non-null, since URLEncoder.encode throws NullPointerException on null.
        task.setParams(mail, type);
        task.execute();
    }

    private class MailVerCodeTask extends BaseNetworkTask {

        String mMail;
        String mType;

        public MailVerCodeTask(Context ctx, TaskCallback<JsonObject> callback) {
            super(ctx);
            setCallback(callback);
        }

        private void setParams(String mail, String type) {
            mMail = mail;
            mType = type;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                params = "mail=" + URLEncoder.encode(mMail, "UTF-8") + "&type=" + URLEncoder.encode(mType, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.MAIL_VER_CODE.getURL() + "?os=android")
                    .setMethod(HappyLearnApi.MAIL_VER_CODE.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            Gson gson = new Gson();
            JsonObject object = gson.fromJson(content, JsonObject.class);
            // Gson returns null for empty or whitespace-only content, and that is the case turned
            // into a ParseException here. Any parsed object, whatever its code, goes to the
            // caller.
            if (object != null) {
                return object;
            }

            throw new ParseException("unknown");
        }
    }
}
