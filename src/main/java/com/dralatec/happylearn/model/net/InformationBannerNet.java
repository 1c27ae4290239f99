/*
 * Fetches the banner image list from the document-list endpoint for the current user. get builds
 * an ImageTask with a query string carrying the cached token, records the requested type on this
 * instance, then starts the task. The task reads that type back when it builds the URL. On success
 * it decodes the envelope's data array into ImageList items for the callback.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class InformationBannerNet {
    private static final String TAG = "InformationBannerNet";
    /**
     * ImageTask reads this field in buildRequest. A later get on the same instance overwrites it,
     * so the request uses the last value assigned before it is built.
     */
    private int type = 1;

    public void get(int type,TaskCallback<List<ImageList>> callback){
        ImageTask task = new ImageTask(HappyLearnApplication.getAppContext(),getParams(),callback);
        this.type = type;
        task.execute();
    }

    public String getParams(){
        // The token is URL-encoded so it fits in the query string. size is fixed at 100, so at
        // most that many entries are asked for in one request.
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        return "?token=" + token + "&size=100";
    }

    private class ImageTask extends BaseNetworkTask<List<ImageList>> {
        String params;

        public ImageTask(Context context,String p,TaskCallback<List<ImageList>> callback) {
            super(context);
            params = p;
            setCallback(callback);
        }

        @Override
        public Class<List<ImageList>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            // For example, type 2 gives a URL ending in ?token=…&size=100&type=2&os=android.
            // params already opens the query with '?', so each further field is joined with '&'.
            requestBuilder.setUrl(HappyLearnApi.DOCUMENT_LIST.getURL() + params+"&type="+type+"&os=android");
            requestBuilder.setMethod(HappyLearnApi.DOCUMENT_LIST.getMethod());
            return requestBuilder.build();
        }

        @Override
        public List<ImageList> parse(NetworkResponse response, String result) throws ParseException {
            BaseJson bean = mGson.fromJson(result,BaseJson.class);
            // A null envelope or any non-zero code fails the request. The message is the server's
            // own, or a fixed placeholder when nothing could be parsed.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKowun" : bean.getMessage());
            }
            // getAsJsonArray requires data to be a JSON array. An object or primitive there makes
            // Gson throw instead of returning a list.
            JsonArray resultJsonArray = bean.getData().getAsJsonArray();

            // The anonymous TypeToken keeps the generic element type, so Gson builds ImageList
            // instances rather than untyped maps.
            List<ImageList> ic = mGson.fromJson(resultJsonArray,new TypeToken<List<ImageList>>(){}.getType());

            return ic;
        }
    }
}
