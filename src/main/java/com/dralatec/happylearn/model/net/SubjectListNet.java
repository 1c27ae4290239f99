/*
 * Fetches the list of SubjectInfo records for one project type and passes it to a TaskCallback.
 * get builds the query tail with getParams, wraps it in a SubjectTask and starts it. The task
 * joins the PROJECT_LIST suffix URL, that tail and "&os=android" into one request. parse then
 * unwraps the list from the data field of a BaseJson envelope. The token and user id come from the
 * shared ACache, so both should be stored before get is called.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SubjectInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectListNet {
    private static final String TAG = "SubjectListNet";

    public void get(String pageSize, String projectTypeId, TaskCallback<List<SubjectInfo>> taskCallback) {
        new SubjectTask(HappyLearnApplication.getAppContext(), getParams(pageSize, projectTypeId), taskCallback).execute();
    }

    /**
     * Returns a path-plus-query tail that begins with projectTypeId itself. For example, id "7"
     * and size "20" give "7?token=<encoded>&uid=<id>&size=20". Only the token and uid are
     * URL-encoded.
     */
    public String getParams(String pageSize, String projectTypeId) {
        String token = ACache.get().getAsString(Constants.TOKEN);

        StringBuilder _url = new StringBuilder();
        _url.append(projectTypeId);
        _url.append("?token=");
        _url.append(StringUtils.URLEconer(token));
        // If the cached UID is missing or not an Integer, the exception is swallowed after "&uid="
        // has already been appended, so the request goes out with an empty uid instead of failing.
        try {
            _url.append("&uid=");
            _url.append(StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())));
        } catch (Exception e) {
        }
        _url.append("&size=");
        _url.append(pageSize);

        return _url.toString();
    }

    private class SubjectTask extends BaseNetworkTask<List<SubjectInfo>> {

        /**
         * Query tail from getParams, which already opens with "?", so later pairs are joined with
         * "&".
         */
        String params;

        public SubjectTask(Context context, String paramsVal, TaskCallback<List<SubjectInfo>> callback) {
            super(context);
            this.params = paramsVal;
            setCallback(callback);
        }


        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(HappyLearnApi.PROJECT_LIST.getMethod())
                    .setUrl(HappyLearnApi.PROJECT_LIST.getSuffixURL()+params+"&os=android")
                    .build();
        }

        @Override
        public List<SubjectInfo> parse(NetworkResponse response, String data) throws ParseException {
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            // Only code 0 counts as success. A null envelope or any other code raises a
            // ParseException carrying the server message, or the literal placeholder when there is
            // no envelope.
            if (baseJson != null && baseJson.getCode() == 0){
                // A TypeToken is needed because a generic List<SubjectInfo> type can't be
                // expressed as a plain Class for Gson.
                return mGson.fromJson(baseJson.getData(),new TypeToken<List<SubjectInfo>>(){}.getType());
            }else{
                throw new ParseException(baseJson == null ? "UnKnown" : baseJson.getMessage());
            }


        }

        @Override
        public Class<List<SubjectInfo>> getType() {
            // Do noting here. For this task is obtain collection
            return null;
        }

    }
}
