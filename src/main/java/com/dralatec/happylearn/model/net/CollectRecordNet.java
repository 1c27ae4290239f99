/*
 * Fetches one page of collected items from the server and hands the decoded PageBaseJson to the
 * caller's callback. getCollectRecord creates a CollectRecordTask with the application context,
 * fills its fields through setParams and then starts it. buildRequest reads those fields to form
 * the query string and to pick the endpoint, and parse checks the reply's code. The token and
 * device token are read from the ACache store when the request is built, not passed in by the
 * caller.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CollectRecordNet {

    private static final String TAG = "CollectRecordNet";

    /**
     * type picks the endpoint: 0 selects the collect-record list and any other value selects the
     * document collection list. collectType, page and size go into the query string unchanged.
     */
    public void getCollectRecord(int type,int collectType, int page, int size, TaskCallback<PageBaseJson> callback) {
        CollectRecordTask task = new CollectRecordTask(HappyLearnApplication.getAppContext(), callback);
        // setParams runs before execute so the fields are already filled when buildRequest reads
        // them; otherwise they would keep their default of 0.
        task.setParams(type,collectType, page, size);
        task.execute();
    }


    private class CollectRecordTask extends BaseNetworkTask<PageBaseJson> {

        int type;
        int mCollectType;
        int mPage;
        int mSize;

        public CollectRecordTask(Context context, TaskCallback<PageBaseJson> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(int type,int collectType, int page, int size) {
            this.type = type;
            mCollectType = collectType;
            mPage = page;
            mSize = size;
        }

        @Override
        public Class<PageBaseJson> getType() {
            return PageBaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // If encoding throws, this stays empty and the URL carries only the device token and
            // os after the '?'.
            String params = "";
            try {
                // Each value is URL-encoded as UTF-8, and the numbers pass through as decimal
                // text; for example, page 2 and size 20 give "&page=2&size=20".
                params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8") + "&collectType=" + URLEncoder.encode(mCollectType + "", "UTF-8") + "&page=" + URLEncoder.encode(mPage + "", "UTF-8") + "&size=" + URLEncoder.encode(mSize + "", "UTF-8")+"&os="+URLEncoder.encode("android", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            NetworkTask.RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setHeader(Constants.header);
            // Both branches share the header, the query string and the device token; only the API
            // entry differs, and with it the URL and the HTTP method.
            if (type == 0) {
                requestBuilder.setUrl(HappyLearnApi.COLLECT_RECORD.getURL() + "?" + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setMethod(HappyLearnApi.COLLECT_RECORD.getMethod());
            }else {
                requestBuilder.setUrl(HappyLearnApi.DOCUMENT_COLLECTION_LIST.getURL() + "?" + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setMethod(HappyLearnApi.DOCUMENT_COLLECTION_LIST.getMethod());
            }
            return requestBuilder.build();
        }

        @Override
        public PageBaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ===" + data);
            PageBaseJson baseJson = new Gson().fromJson(data, PageBaseJson.class);
            // A reply that decodes to null, or that has any code other than 0, becomes a
            // ParseException carrying the server message, or "UnKnown" when nothing decoded.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKnown" : baseJson.getMessage());
            }
            return baseJson;
        }
    }
}
