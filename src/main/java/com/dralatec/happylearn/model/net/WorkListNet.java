/*
 * Loads one page of the homework list from the server. getList builds the query from the cached
 * token and the page number, passes it to a Task and runs it. buildRequest appends that query and
 * "&os=android" to the WORK_LIST URL. parse turns the envelope's data into a WorkItemData.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.WorkItemData;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 *获取作业列表
 */

public class WorkListNet {

    private static final String TAG = "WorkListNet";
    private class Task extends BaseNetworkTask<WorkItemData> {
        /**
         * Query string from getParams; it starts with "?" and does not yet carry the os parameter.
         */
        String params ;

        public Task(Context context, String params, TaskCallback<WorkItemData> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }
        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(HappyLearnApi.WORK_LIST.getMethod())
                    .setUrl(HappyLearnApi.WORK_LIST.getURL()+params+"&os=android")
                    .build();
        }

        @Override
        public WorkItemData parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG, "response-->" + data);
            // A null envelope or a non-zero code becomes a ParseException carrying the server's
            // message. Otherwise the data field is parsed again, as WorkItemData.
            BaseJson json = mGson.fromJson(data, BaseJson.class);
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "UnKouwn" : json.getMessage());
            }
            return mGson.fromJson(json.getData(), WorkItemData.class);
        }

        @Override
        public Class<WorkItemData> getType() {
            return null;
        }
    }

    public void getList(int page,TaskCallback<WorkItemData> callback){
        Task task = new Task(HappyLearnApplication.getAppContext(),getParams(page),callback);
        task.execute();
    }

    /**
     * The page size is fixed at 10 and the page number is passed through unchanged. Example: token
     * "t1" and page 3 yield "?token=t1&page=3&size=10", which buildRequest completes with
     * "&os=android".
     */
    private String getParams(int page){
        String token = ACache.get().getAsString(Constants.TOKEN);
        String urlEncodeToken = StringUtils.URLEconer(token);
        String tokenParams = "&page="+page;
        return "?token="+urlEncodeToken+tokenParams+"&size=10";
    }
}
