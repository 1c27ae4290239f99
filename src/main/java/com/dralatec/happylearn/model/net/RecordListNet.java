/*
 * Loads one page of order records and returns them as a list of OrderInfo. getParams builds a
 * query holding the token, the page and a fixed page size. MallTask appends that query and
 * "&os=android" to the RECORD_LIST base URL. parse then turns the envelope's data into a typed
 * list.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class RecordListNet {

    private static final String TAG = "ExchangeMallDatalNet";

    /**
     * page is sent as given; the page size is always 10.
     */
    public void getList(int page, TaskCallback<List<OrderInfo>> callback) {
        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(page), callback);
        task.execute();
    }

    private String getParams(int page){
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        StringBuilder builder = new StringBuilder();
        String pg = "&page="+page;
        String pgSize = "&size=10";
        // Example: page 2 gives "?token=<token>&page=2&size=10". The leading "?" means nothing
        // sits between the RECORD_LIST URL and the query.
        builder.append("?token=")
                .append(token)
                .append(pg)
                .append(pgSize);
        return builder.toString();
    }


    private class MallTask extends BaseNetworkTask<List<OrderInfo>>{
        String params;

        public MallTask(Context context,String params, TaskCallback<List<OrderInfo>> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.RECORD_LIST.getMethod())
                    .setUrl(HappyLearnApi.RECORD_LIST.getURL()+params+"&os=android")
                    .build();
        }

        @Override
        public Class<List<OrderInfo>> getType() {
            return null;
        }

        @Override
        public List<OrderInfo> parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG, "response-->" + result);
            BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
            // A reply that did not parse, or any nonzero code, becomes a ParseException with the
            // server message or "UnKouwn".
            if (baseJson == null|| baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            // The TypeToken carries the generic List<OrderInfo> type, which a class literal cannot
            // express. Because of it, Gson builds OrderInfo elements rather than generic maps.
            return mGson.fromJson(baseJson.getData(), new TypeToken<List<OrderInfo>>() {
            }.getType());
        }
    }


}
