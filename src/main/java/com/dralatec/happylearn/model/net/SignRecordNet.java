/*
 * Fetches the sign-in record for a given year and month and passes the raw reply to the callback
 * as a JsonObject. getSignRecord stores the year and month on a new GetSignRecordTask before
 * executing it, because buildRequest reads those fields. The request carries the token, year and
 * month in its query string and sends no body. parse fails only when nothing could be parsed.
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

/**
 * 签到记录
 */
public class SignRecordNet {

    private static final String TAG = "SignRecordNet";


    public void getSignRecord(int year, int month, TaskCallback<JsonObject> callback) {
        GetSignRecordTask task = new GetSignRecordTask(HappyLearnApplication.getAppContext(), callback);
        // Must come before execute, since the request is built from the stored year and month.
        task.setParams(year, month);
        task.execute();
    }


    private class GetSignRecordTask extends BaseNetworkTask {

        /**
         * The year and month are sent exactly as given, with no range check or zero padding. For
         * example, month 3 is sent as month=3.
         */
        int mYear;
        int mMonth;

        public GetSignRecordTask(Context ctx, TaskCallback<JsonObject> callback) {
            super(ctx);
            setCallback(callback);
        }

        public void setParams(int year, int month) {
            mYear = year;
            mMonth = month;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // If any encoding fails, params is reset to empty, so the URL becomes
            // <endpoint>?&deviceToken=…&os=android with no token, year or month.
            String params = "";
            try {
                params += "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
                params += "&year=" + URLEncoder.encode(mYear + "", "UTF-8");
                params += "&month=" + URLEncoder.encode(mMonth + "", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params = "";
            }
            // Unlike SignNet, no POST body is set, so all parameters travel in the query string.
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.SIGN_RECORD.getURL() + "?" + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android")
                    .setMethod(HappyLearnApi.SIGN_RECORD.getMethod())
                    .build();
        }

        @Override
        public JsonObject parse(NetworkResponse response, String json) throws ParseException {
            Log.i(TAG, "parse: ===" + json);
            JsonObject bean = new Gson().fromJson(json, JsonObject.class);
            if (bean == null) {
                throw new ParseException("unknown");
            }
            return bean;
        }
    }
}
