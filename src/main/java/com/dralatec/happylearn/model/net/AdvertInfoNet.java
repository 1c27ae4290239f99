/*
 * Fetches an advert for a given type and grade. getAdvert builds a query from the cached,
 * URL-encoded token plus the type and grade, and Task sends it to the GET_ADVERT endpoint with
 * os=android added. parse unwraps the BaseJson envelope into an AdvertInfo for the callback. A
 * null envelope or a non-zero code becomes a ParseException. Log lines from this class appear
 * under the tag ActivityInfoNet.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.AdvertInfo;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class AdvertInfoNet {
    private static final String TAG = "ActivityInfoNet";

    public void getAdvert(int type, String grade, TaskCallback<AdvertInfo> orderInfoListTaskCallback) {
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(type, grade), orderInfoListTaskCallback);
        task.execute();
    }

    /**
     * Only the token is encoded; grade is written as given, and a null grade becomes the text
     * "null". For example, type 2, grade "3" and token abc give ?token=abc&type=2&gradeDept=3.
     */
    private String getParams(int type, String grade) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String sToken = "?token=" + token;
        String sType = "&type=" + type;
        String sGrade = "&gradeDept=" + grade;
        return sToken + sType + sGrade;
    }

    private class Task extends BaseNetworkTask<AdvertInfo> {
        String params;

        public Task(Context mContext, String params, TaskCallback<AdvertInfo> orderInfoListTaskCallback) {
            super(mContext);
            setCallback(orderInfoListTaskCallback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.GET_ADVERT.getMethod())
                    .setUrl(HappyLearnApi.GET_ADVERT.getURL() + params + "&os=android")
                    .build();
        }


        @Override
        public AdvertInfo parse(NetworkResponse response, String body) throws ParseException {
            Log.d(TAG, "response-->" + body);
            BaseJson baseJson = mGson.fromJson(body, BaseJson.class);
            // An empty body gives a null envelope from Gson and leads to the exception with the
            // fallback text.
            if (baseJson != null && baseJson.getCode() == 0) {
                return mGson.fromJson(baseJson.getData(), AdvertInfo.class);
            } else {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
        }

        @Override
        public Class<AdvertInfo> getType() {
            // Returns null; parse maps the AdvertInfo itself.
            return null;
        }
    }

}
