/*
 * Fetches one page of the user's learning progress, ten items per page, and names each item after
 * its lesson. The task calls the learning-list endpoint with token, page, size and os in the
 * query. parse reads two parts of the data object. The lessonId2Rate array becomes the list, and
 * each item's name is then looked up in the lessons object by its lesson id.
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
import com.dralatec.happylearn.model.bean.LearningInfoItem;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LearningInfoListNet {
    private static final String TAG = "WorkListNet";

    public void getList(int page, TaskCallback<List<LearningInfoItem>> callback) {
        new Task(HappyLearnApplication.getAppContext(), getParams(page), callback).execute();
    }

    private String getParams(int page) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // For example, page 2 gives ?token=…&page=2&size=10&os=android.
        return "?token=" + token + "&page=" + page + "&size=10" + "&os=android";
    }

    private class Task extends BaseNetworkTask<List<LearningInfoItem>> {
        String params;

        public Task(Context context, String p, TaskCallback<List<LearningInfoItem>> callback) {
            super(context);
            setCallback(callback);
            params = p;
        }

        @Override
        public Class<List<LearningInfoItem>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setMethod(HappyLearnApi.GET_LEARNING_LIST.getMethod());
            requestBuilder.setUrl(HappyLearnApi.GET_LEARNING_LIST.getURL() + params);
            return requestBuilder.build();
        }

        @Override
        public List<LearningInfoItem> parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG,"response-->"+result);
            BaseJson bean = mGson.fromJson(result, BaseJson.class);
            // Only a decodable envelope with code 0 reaches the merging below. Anything else fails
            // with the server message or a placeholder.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKouwn" : bean.getMessage());
            }

            // The list starts empty, so a failure in the steps below still yields a list, possibly
            // empty, instead of an error.
            List<LearningInfoItem> list = new ArrayList<>();
            try {
                // data is serialised and re-read with org.json. If it is not an object, or
                // lessonId2Rate or lessons is missing, the outer catch logs the error and returns
                // whatever was added so far. For example, the rates come back without names when
                // lessons is absent.
                JSONObject object = new JSONObject(bean.getData().toString());
                List<LearningInfoItem> rates = JSON.parseArray(object.getString("lessonId2Rate"), LearningInfoItem.class);
                // A null result from parseArray adds nothing.
                if (rates!=null){
                    list.addAll(rates);
                }
                JSONObject lessons = object.getJSONObject("lessons");
                for (LearningInfoItem item : list){
                    try {
                        // lessons is keyed by lesson id. A missing entry or name only skips that
                        // item's name and leaves the rest of the loop and list intact.
                        JSONObject lesson = lessons.getJSONObject(item.getLessonId());
                        String name = lesson.getString("name");
                        item.setName(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    }
}
