/*
 * Fetches the subject list with a count entry for each subject and returns it as ErrorHomeItem
 * beans with subject names attached. getList builds a token query and starts a Task against the
 * subject-list endpoint. parse reads the "subjectId2FlawCounts" array from the reply's data. It
 * then looks up each item's subject id in the "subjects" object to set the item's name.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.ErrorHomeItem;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ErrorHomeNet {


    private static final String TAG = "WorkListNet";

    public void getList(TaskCallback<List<ErrorHomeItem>> callback) {
        String params = getParams();
        Task task = new Task(HappyLearnApplication.getAppContext(), params, callback);
        task.execute();
    }

    /**
     * Only the token and os are sent; the request has no paging or filters.
     */
    private String getParams() {
        return "?token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)) +  "&os=android";
    }

    private class Task extends BaseNetworkTask<List<ErrorHomeItem>> {

        String params;

        public Task(Context context, String params, TaskCallback<List<ErrorHomeItem>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.SUBJECT_LIST.getMethod())
                    .setUrl(HappyLearnApi.SUBJECT_LIST.getURL() + params)
                    .build();
        }

        @Override
        public List<ErrorHomeItem> parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG, "response-->" + data);
            BaseJson baseJson = mGson.fromJson( data, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            // Starts empty, so a failure before the array is read returns an empty list.
            // Exceptions in the block are caught and the list built so far is returned.
            List<ErrorHomeItem> result = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(baseJson.getData().toString());
                String subjectList = obj.getString("subjectId2FlawCounts");
                List<ErrorHomeItem> items = JSON.parseArray(subjectList,ErrorHomeItem.class);
                // If parseArray gives null, the result stays empty instead of failing on addAll.
                if(items != null) {
                    result.addAll(items);
                }

                // Example: an array [{"subjectId":"3",...}] with subjects {"3":{"name":"Math"}}
                // gives one item named Math. A subject id that is missing from "subjects" makes
                // getJSONObject throw. That item and the ones after it then stay in the result
                // without names.
                JSONObject subjects = obj.getJSONObject("subjects");
                for(ErrorHomeItem item : result){
                    JSONObject subject = subjects.getJSONObject(item.getSubjectId());
                    item.setName(subject.getString("name"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public Class<List<ErrorHomeItem>> getType() {
            return null;
        }
    }
}
