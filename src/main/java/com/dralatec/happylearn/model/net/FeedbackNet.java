/*
 * Sends user feedback text to the FEEDBACK endpoint as a form body. feedback creates a
 * FeedbackTask, stores the content and os on it, then executes it. buildRequest encodes those two
 * values and the cached token into the body, while the device token and os=android travel in the
 * URL. parse accepts only a NoDataJson whose code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 反馈
 */
public class FeedbackNet {
    private static final String TAG = "FeedbackNet";

    /**
     * setParams must run before execute(), because buildRequest reads mContent and mOs, and
     * URL-encoding a null value throws.
     */
    public void feedback(String sugesionContent, String os, TaskCallback<NoDataJson> mTaskCallback) {
        FeedbackTask mFeedbackTask =new FeedbackTask(HappyLearnApplication.getAppContext(),mTaskCallback);
        mFeedbackTask.setParams(sugesionContent,os);
        mFeedbackTask.execute();
    }

    private class FeedbackTask extends BaseNetworkTask<NoDataJson>{
        String mContent;
        String mOs;
        public FeedbackTask(Context context, TaskCallback<NoDataJson> callback) {
            super(context);
            setCallback(callback);
        }
        public void setParams(String content,String os){
            mContent =content;
            mOs = os;
        }
        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // Starts empty so that a failed encode leaves an empty body rather than a null one.
            String postBody="";
            try {
                // Each value is URL-encoded as UTF-8 so that spaces, '&' and '=' in the feedback
                // cannot split the form fields. The token travels in the body here, not in the
                // query.
                postBody = "contents=" + URLEncoder.encode(mContent,"UTF-8") + "&os=" + URLEncoder.encode(mOs,"UTF-8")
                		+ "&token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The query carries the cached device token as stored plus os=android, while the form
            // body goes in through setPostBody.
            return getRequestBuilder().setHeader(Constants.header)
                    .setUrl(HappyLearnApi.FEEDBACK.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android").setMethod(HappyLearnApi.FEEDBACK.getMethod()).setPostBody(postBody).build();
        }

        @Override
        public NoDataJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ===" +result);
            // A fresh Gson parses the whole body as NoDataJson. Any non-zero code, or a body that
            // yields null, becomes a generic ParseException without the server message.
            NoDataJson mResponse = new Gson().fromJson(result,NoDataJson.class);
            if (mResponse == null || mResponse.getCode() != 0) {
                throw new ParseException("unknown");
            }
            return mResponse;
        }

    }
}
