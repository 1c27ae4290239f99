/*
 * Updates the user's profile fields: alias, grade, image and location. modifyUserInfo stores them
 * on a ModifyUserInfoTask and executes it. buildRequest URL-encodes the cached token once, reuses
 * it, and posts all the fields as a form body to MODIFY_USER_INFO. parse returns the reply as a
 * JsonObject without checking its code.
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
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyUserInfoNet {

    private static final String TAG = "ModifyUserInfoNet";

    public void modifyUserInfo(String alias, String grade, String img, String location, TaskCallback<JsonObject> callback) {

        ModifyUserInfoTask task = new ModifyUserInfoTask(HappyLearnApplication.getAppContext(), callback);
        // buildRequest reads all four values, so setParams must run before the request is built.
        // Each value must be non-null, since URLEncoder.encode throws NullPointerException on
        // null.
        task.setParams(alias, grade, img, location);
        task.execute();
    }

    private class ModifyUserInfoTask extends BaseNetworkTask {

        String mAlias;
        String mGrade;
        String mImg;
        String mLocation;

        public ModifyUserInfoTask(Context ctx, TaskCallback<JsonObject> callback) {
            super(ctx);
            setCallback(callback);
        }

        public void setParams(String alias, String grade, String img, String location) {
            mAlias = alias;
            mGrade = grade;
            mImg = img;
            mLocation = location;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            // Declared outside the try so the URL can use the encoded token as well. It stays
            // empty if encoding fails.
            String encodedToken = "";
            try {
                encodedToken = URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
                // For alias "Tom Li", grade "3", img "a.png" and location "Shanghai" the body ends
                // "&alias=Tom+Li&grade=3&img=a.png&location=Shanghai".
                params = "token=" + encodedToken
                        + "&alias=" + URLEncoder.encode(mAlias, "UTF-8")
                        + "&grade=" + URLEncoder.encode(mGrade, "UTF-8")
                        + "&img=" + URLEncoder.encode(mImg, "UTF-8")
                        + "&location=" + URLEncoder.encode(mLocation, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The token is sent twice, URL-encoded: in the URL and in the body.
            return getRequestBuilder().setHeader(Constants.header)
                    .setUrl(HappyLearnApi.MODIFY_USER_INFO.getURL() + "?token=" + encodedToken + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .setMethod(HappyLearnApi.MODIFY_USER_INFO.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);
            JsonObject object = new Gson().fromJson(content, JsonObject.class);
            // Gson returns null for empty content, and that is the only case reported as a
            // ParseException.
            if (object != null) {
                return object;
            }

            throw new ParseException("unknown");
        }
    }
}
