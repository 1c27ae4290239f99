/*
 * Reports a page statistic by POSTing a parameter string to the PAGE_STATISTICS endpoint. upload
 * builds the body from the cached user id and token plus the target fields, and hands it to
 * UploadPageTask through setParams. setParams must come before execute, because buildRequest reads
 * params. parse turns the JSON code and message into a NoDataJson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPageNet {
    private static final String TAG = "UploadPageNet";

    public void upload(String targetId, String fromTargetId, String targetType, String fromTargetType, String subTargetType, TaskCallback<NoDataJson> callback) {
        UploadPageTask task = new UploadPageTask(HappyLearnApplication.getAppContext(), callback);
        String params = getParams(targetId, fromTargetId, targetType, fromTargetType, subTargetType);
        task.setParams(params);
        task.execute();
    }

    private String getParams(String targetId, String fromTargetId, String targetType, String fromTargetType, String subTargetType) {
        StringBuilder sb = new StringBuilder();

        // Reading the UID is wrapped so that a missing or non-Integer entry does not stop the
        // upload. "&userId=" is appended before the read, so in that case it stays with an empty
        // value.
        try {
            sb.append("&userId=");
            int uid = (int) ACache.get().getAsObject(Constants.UID);
            String uidStr = String.valueOf(uid);
            String uEcoder = StringUtils.URLEconer(uidStr);
            sb.append(uEcoder);
        } catch (Exception e) {
        }

        // Only the token and uid are URL-encoded; the target values are appended exactly as given.
        sb.append("&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        sb.append("&targetId=" + targetId);
        // fromTargetId and fromTargetType are left out when null or empty. targetType and
        // subTargetType are always appended, as the literal "null" if they are null.
        if (!TextUtils.isEmpty(fromTargetId)) {
            sb.append("&fromTargetId=" + fromTargetId);
        }
        if (!TextUtils.isEmpty(fromTargetType)) {
            sb.append("&fromTargetType=" + fromTargetType);
        }
        sb.append("&targetType=" + targetType);
        sb.append("&subTargetType=" + subTargetType);
        // E.g. uid 7, token "ab", targetId "5", targetType "1", subTargetType "0" and no from
        // values give "&userId=7&token=ab&targetId=5&targetType=1&subTargetType=0&os=2".
        sb.append("&os=2");

        return sb.toString();
    }

    private class UploadPageTask extends BaseNetworkTask {

        String params;

        public void setParams(String params) {
            this.params = params;
        }

        public UploadPageTask(Context context, TaskCallback<NoDataJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return NoDataJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            NetworkRequest request = getRequestBuilder()
                    .setUrl(HappyLearnApi.PAGE_STATISTICS.getURL())
                    .setMethod(HappyLearnApi.PAGE_STATISTICS.getMethod())
                    .setPostBody(params)
                    .build();

            return request;
        }

        @Override
        public NoDataJson parse(NetworkResponse response, String json) throws ParseException {

            Log.i(TAG, "parse: ===" + json);

            NoDataJson data = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString also returns a numeric code as text before parseInt. A missing code or
                // message key throws JSONException, which is only printed, leaving data null.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("message");

                // An empty code string also leaves data null.
                if (!TextUtils.isEmpty(code)) {
                    data = new NoDataJson();
                    data.setCode(Integer.parseInt(code));
                    data.setMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every path that left data null ends in the same "unknown" ParseException.
            if (data == null) {
                throw new ParseException("unknown");
            }

            return data;
        }
    }
}
