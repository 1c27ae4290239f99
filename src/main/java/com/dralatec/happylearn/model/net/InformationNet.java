/*
 * Loads one page of information articles, ten per page, for a given category type. getInformation
 * builds the task with a token-only query, stores type and page on this instance, and starts the
 * task. buildRequest adds the shared header, the cached device token and the stored values to the
 * URL. parse reads the response through the paged envelope and converts its data into a list of
 * InformationBaseJson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class InformationNet {
    private static final String TAG = "InformationNet";
    /**
     * getInformation writes both fields and InformationTask reads them when building the URL, so
     * they hold the values from the most recent call on this instance.
     */
    private int page;
    private int mType ;

    public void getInformation (int type, int p,TaskCallback<List<InformationBaseJson>> callback){
        InformationTask task = new InformationTask(HappyLearnApplication.getAppContext(),getParams(),callback);
        mType = type;
        page = p;
        task.execute();
    }

    public String getParams(){
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // No size is added here; the task appends its own page size of 10.
        return "?token=" + token ;
    }

    private class InformationTask extends BaseNetworkTask<List<InformationBaseJson>> {
        String params;

        public InformationTask(Context context, String p, TaskCallback<List<InformationBaseJson>> callback) {
            super(context);
            params = p;
            setCallback(callback);
        }

        @Override
        public Class getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setHeader(Constants.header);
            // If no device token is cached, string concatenation writes the literal text null into
            // the URL.
            String deviceToken = ACache.get().getAsString(Constants.DEVICE_TOKEN);
            // For example, type 1 and page 3 give
            // ...?token=…&type=1&page=3&size=10&deviceToken=…&os=android.
            requestBuilder.setUrl(HappyLearnApi.DOCUMENT_LIST.getURL() + params+"&type="+mType+"&page="+page+"&size=10"+"&deviceToken="+deviceToken+"&os=android");
            requestBuilder.setMethod(HappyLearnApi.DOCUMENT_LIST.getMethod());
            return requestBuilder.build();
        }

        @Override
        public List<InformationBaseJson> parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ==="+result);
            Gson gson = new Gson();
            // The envelope is decoded into PageBaseJson with a new Gson instance. The data list
            // below is decoded with the task's shared mGson.
            PageBaseJson bean = gson.fromJson(result,PageBaseJson.class);
            // Only a decodable envelope with code 0 continues. Otherwise the server message, or a
            // placeholder, is raised as a ParseException.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKowun" : bean.getMessage());
            }
            JsonElement userjson = bean.getData();
            // Returns whatever Gson yields for data, so a null data element gives null rather than
            // an empty list.
            return mGson.fromJson(userjson,new TypeToken<List<InformationBaseJson>>(){}.getType());
        }
    }
}
