/*
 * Fetches the announcement list for the cached user and a grade. get builds the ?userId= query
 * from the cached UID, and AnnouncementTask appends gradeDept and os=android to the ANNUNCEMENT
 * URL. parse unwraps the BaseJson envelope into an AnnouncementInfo for the callback, and turns a
 * null envelope or a non-zero code into a ParseException.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.AnnouncementInfo;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class AnnouncementNet {

    private static final String TAG = "AnnouncementNet";

    /**
     * 查询公告列表
     *
     * @param gradeDept
     * @param ttfCallback
     */
    public void get(String gradeDept, TaskCallback<AnnouncementInfo> ttfCallback) {
        AnnouncementTask task = new AnnouncementTask(HappyLearnApplication.getAppContext(),
                gradeDept, getParams(), ttfCallback);
        task.execute();
    }

    public String getParams() {
        // Casts to Integer and unboxes; a missing UID entry throws NullPointerException here,
        // before the task is created.
        int UID = (Integer) ACache.get().getAsObject(Constants.UID);
        // For example, UID 42 gives "?userId=42", which supplies the ? that the URL below relies
        // on.
        String userId = "?userId=" + String.valueOf(UID);
        return userId;
    }

    /**
     * 年级id(gradeId)
     */
    private class AnnouncementTask extends BaseNetworkTask<AnnouncementInfo> {

        String params;
        String grade;

        public AnnouncementTask(Context mContext, String gradeDept, String params, TaskCallback<AnnouncementInfo> ttfCallback) {
            super(mContext);
            this.params = params;
            this.grade = gradeDept;
            setCallback(ttfCallback);
        }

        @Override
        public Class<AnnouncementInfo> getType() {
            // Returns null; parse maps the AnnouncementInfo itself.
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.ANNUNCEMENT.getURL() + params + "&gradeDept=" + grade + "&os=android")
                    .setMethod(HappyLearnApi.ANNUNCEMENT.getMethod())
                    .build();
        }

        @Override
        public AnnouncementInfo parse(NetworkResponse response, String body) throws ParseException {
            BaseJson baseJson = mGson.fromJson(body, BaseJson.class);
            Log.i(TAG, "baseJson is " + baseJson);
            if (baseJson != null && baseJson.getCode() == 0) {
                // The TypeToken wraps a non-generic class here, so it gives the same mapping as
                // passing AnnouncementInfo.class.
                return mGson.fromJson(baseJson.getData(), new TypeToken<AnnouncementInfo>() {
                }.getType());
            } else {
                // An empty body gives a null envelope from Gson and the fallback message;
                // otherwise the server's message is passed on.
                throw new ParseException(baseJson == null ? "UnKnown" : baseJson.getMessage());
            }
        }


    }

}
