/*
 * Fetches the details of one order by its number and returns them as an OrderInfo. getParams puts
 * the order number and the cached token into a path-and-query suffix. The Task appends that suffix
 * and "&os=android" to the ORDER_DETALIS base URL and uses that API's method. parse then unwraps
 * the reply envelope.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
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

/**
 * 订单详情
 */

public class OrderDetailsNet {

    private static final String TAG = "OrderDetailsNet";

    public void orderInfo(String order_no, TaskCallback<OrderInfo> callback){
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(order_no), callback);
        task.execute();
    }

    private String getParams(String order_no){
        StringBuilder builder = new StringBuilder();
        // The order number sits directly after the ORDER_DETALIS URL and before the query; for
        // example "A1" gives "A1?token=<token>".
        builder.append(order_no+"?token=")
                .append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        return builder.toString();
    }

    private class Task extends BaseNetworkTask<OrderInfo>{
        String params;

        public Task(Context context,String params, TaskCallback<OrderInfo> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.ORDER_DETALIS.getMethod())
                    .setUrl(HappyLearnApi.ORDER_DETALIS.getURL() + params+"&os=android")
                    .build();
        }

        @Override
        public Class<OrderInfo> getType() {
            return null;
        }

        @Override
        public OrderInfo parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG, "response-->" + result);
            BaseJson orderInfo = mGson.fromJson(result, BaseJson.class);
            // An envelope that did not parse (Gson returns null for an empty body), or any nonzero
            // code, fails the call. The exception text is the server's message, or "UnKouwn" when
            // nothing parsed.
            if (orderInfo == null || orderInfo.getCode() != 0) {
                throw new ParseException(orderInfo == null ? "UnKouwn" : orderInfo.getMessage());
            }
            // Only the envelope's data part is converted into OrderInfo; its code and message are
            // dropped.
            return mGson.fromJson(orderInfo.getData(), OrderInfo.class);
        }
    }

}
