/*
 * Posts a mobile number, type and area code to the VOICE_CODE endpoint and returns the Gson-mapped
 * VerCodeJson. getVoiceCode stores the values on VoiceCodeTask via setParams before execute.
 * buildRequest encodes them into a POST body, while the URL carries only "?os=android".
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.VerCodeJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VoiceCodeNet {
    private static final String TAG = "VoiceCodeNet";

    public void getVoiceCode(String mobile, String type, String areaCode, TaskCallback<VerCodeJson> callback) {
        VoiceCodeTask task = new VoiceCodeTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(mobile, type, areaCode);
        task.execute();
    }

    private class VoiceCodeTask extends BaseNetworkTask {
        /**
         * Set by setParams before execute and read only in buildRequest.
         */
        String mMobile, mType, mAreaCode;

        public VoiceCodeTask(Context context, TaskCallback<VerCodeJson> callback) {
            super(context);
            setCallback(callback);
        }

        private void setParams(String mobile, String type, String areaCode) {
            this.mMobile = mobile;
            this.mType = type;
            this.mAreaCode = areaCode;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Each value is URL-encoded on its own into "mobile=…&type=…&areaCode=…"; e.g.
                // area code "+86" becomes "%2B86". A null value makes URLEncoder.encode throw.
                params = "mobile=" + URLEncoder.encode(mMobile, "UTF-8")
                        + "&type=" + URLEncoder.encode(mType, "UTF-8")
                        + "&areaCode=" + URLEncoder.encode(mAreaCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding failed, params stays empty and an empty body is posted.
                e.printStackTrace();
            }

            // These parameters travel in the POST body, and the URL carries only os.
            NetworkRequest request = getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.VOICE_CODE.getURL() + "?os=android")
                    .setMethod(HappyLearnApi.VOICE_CODE.getMethod())
                    .setPostBody(params)
                    .build();

            return request;
        }

        @Override
        public VerCodeJson parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: =====" + json);

            VerCodeJson verCodeJson = new Gson().fromJson(json, VerCodeJson.class);

            // Only a null result (empty body) is rejected; any code in the JSON is left for the
            // caller to check.
            if (verCodeJson == null) {
                throw new ParseException("unknown");
            }

            return verCodeJson;
        }
    }
}
