/*
 * Runs a content search by keywords, search type and page, and returns the result as a
 * SearchDataBean. get builds the query from the keywords, type, page, page size and cached token.
 * The private SearchTask adds that query and the os flag to the SEARCH_CONTENT URL. parse first
 * checks the BaseJson envelope and converts its data element into the bean. It then copies four
 * list-length values, read from the top level of the raw reply, onto that bean.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class SearchDatalNet {

    private static final String TAG = "SearchDatalNet";

    public void get(String searchWords, int searchType, int page, TaskCallback<SearchDataBean> callback) {
        SearchTask task = new SearchTask(HappyLearnApplication.getAppContext(), getParams(searchWords, searchType, page), callback);
        task.execute();
    }

    /**
     * Only the keywords and the token are URL-encoded. For example, get("math", 0, 2, cb) gives
     * ?searchWords=math&searchType=0&page=2&size=3&token=….
     */
    private String getParams(String searchWords, int searchType, int page) {
        StringBuilder builder = new StringBuilder();
        builder.append("?searchWords=" + StringUtils.URLEconer(searchWords));
        builder.append("&searchType=" + searchType);
        builder.append("&page=" + page);
        // Search type 0 asks for 3 items per page, and every other type asks for 10.
        if (searchType == 0) {
            builder.append("&size=3");
        } else {
            builder.append("&size=10");
        }
        // The token is appended last, so buildRequest can add &os=android straight after it.
        builder.append("&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        return builder.toString();
    }

    private class SearchTask extends BaseNetworkTask<SearchDataBean> {

        String params;

        public SearchTask(Context ctx, String params, TaskCallback<SearchDataBean> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(HappyLearnApi.SEARCH_CONTENT.getMethod())
                    .setUrl(HappyLearnApi.SEARCH_CONTENT.getURL() + params + "&os=android")
                    .build();
        }


        @Override
        public SearchDataBean parse(NetworkResponse response, String json) throws ParseException {
            Log.d(TAG, "response-->" + json);
            // Only an envelope whose code is 0 counts as success. Anything else is raised with the
            // server message, or with a fixed text if nothing was parsed.
            BaseJson result = mGson.fromJson(json, BaseJson.class);
            if (result == null || result.getCode() != 0) {
                throw new ParseException(result == null ? "UnKouwn" : result.getMessage());
            }

            JsonElement ar = result.getData();

            // The data element is turned back into text and parsed again as a SearchDataBean.
            SearchDataBean data = mGson.fromJson(ar.toString(), SearchDataBean.class);
            // The four counts come from the top level of the full reply, not from data. Any
            // missing key ends the block silently, and the bean is still returned. For example, if
            // periodListLength is absent, the lesson count is set but the period, task and
            // document counts keep whatever the bean already held.
            try {
                JSONObject jsonObject = new JSONObject(json);
                data.setLessonListLength(jsonObject.getString("lessonListLength"));
                data.setPeriodListLength(jsonObject.getString("periodListLength"));
                data.setTaskListLength(jsonObject.getString("taskListLength"));
                data.setDocumentListLength(jsonObject.getString("documentListLength"));
            }catch (Exception e){

            }

            return data;
        }

        /**
         * Returns null, because parse builds the SearchDataBean itself.
         */
        @Override
        public Class<SearchDataBean> getType() {
            return null;
        }
    }
}
