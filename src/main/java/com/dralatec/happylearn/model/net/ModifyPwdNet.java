/*
 * Changes the logged-in user's password. modifyPwd hands the old and new passwords to a
 * ModifyPwdTask, which posts them with the cached token as a form body to MODIFY_PWD. The device
 * token and os flag go in the query string. The whole JSON reply is returned as a JsonObject
 * without checking its code field, so the caller must read it.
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
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SecretUtil;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyPwdNet {

    private static final String TAG = "ModifyPwdNet";

    public void modifyPwd(String oldPwd, String newPwd, TaskCallback<JsonObject> callback) {

        ModifyPwdTask task = new ModifyPwdTask(HappyLearnApplication.getAppContext(), callback);
        // buildRequest reads both fields, so they must be set before the request is built.
        task.setParams(oldPwd, newPwd);
        task.execute();
    }

    private class ModifyPwdTask extends BaseNetworkTask {

        String mOldPwd;
        String mNewPwd;

        public ModifyPwdTask(Context ctx, TaskCallback<JsonObject> callback) {
            super(ctx);
            setCallback(callback);
        }

        public void setParams(String oldPwd, String newPwd) {
            mOldPwd = oldPwd;
            mNewPwd = newPwd;
        }

        @Override
        public Class getType() {
            return JsonObject.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Each password is URL-encoded as UTF-8 and passed through SecretUtil.encode. The
                // result is URL-encoded again with the one-argument encode, which uses the
                // platform default charset, and isEencrypt=1 is sent with the passwords.
                params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8")
                        + "&oldPwd=" + URLEncoder.encode(SecretUtil.encode(URLEncoder.encode(mOldPwd, "UTF-8")))
                        + "&newPwd=" + URLEncoder.encode(SecretUtil.encode(URLEncoder.encode(mNewPwd, "UTF-8")))
                        + "&isEencrypt=1";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getRequestBuilder().setHeader(Constants.header)
                    .setUrl(HappyLearnApi.MODIFY_PWD.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .setMethod(HappyLearnApi.MODIFY_PWD.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            Gson gson = new Gson();
            JsonObject object = gson.fromJson(content, JsonObject.class);
            // Gson yields null only for empty content. Any parsed reply, whatever its code,
            // reaches the caller.
            if (object != null) {
                return object;
            }

            throw new ParseException("unknown");
        }
    }
}
