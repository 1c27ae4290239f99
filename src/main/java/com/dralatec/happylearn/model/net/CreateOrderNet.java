/*
 * Places an order for a target item and returns the created OrderEntity. createOrder passes the
 * target id, type and optional voucher order id to a CreateOrderTask. The task sends them, with
 * the cached token, as a form-encoded POST body to the create-order endpoint, while the device
 * token and os go in the URL. parse rejects any reply whose code is not 0 and decodes the data
 * part into the order.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CreateOrderNet {

    private static final String TAG = "CreateOrderNet";

    /**
     * cardOrderId is optional: a null or empty value leaves the voucher parameter out of the body.
     */
    public void createOrder(String targetId, String type, String cardOrderId, TaskCallback<OrderEntity> callback) {
        CreateOrderTask task = new CreateOrderTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(targetId, type, cardOrderId);
        task.execute();
    }


    private class CreateOrderTask extends BaseNetworkTask<OrderEntity> {

        String mTargetId;
        String mType;
        String mCardOrderId;

        public CreateOrderTask(Context context, TaskCallback<OrderEntity> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String targetId, String type, String cardOrderId) {
            mTargetId = targetId;
            mType = type;
            mCardOrderId = cardOrderId;
        }

        @Override
        public Class<OrderEntity> getType() {
            return OrderEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // URLEncoder.encode throws a NullPointerException on a null string, so targetId,
                // type and the cached token must all be present.
                params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8") + "&targetId=" + URLEncoder.encode(mTargetId, "UTF-8") + "&type=" + URLEncoder.encode(mType, "UTF-8");
                if (!TextUtils.isEmpty(mCardOrderId)) {
                    // Example: targetId "12", type "1" and voucher "v9" give
                    // "token=...&targetId=12&type=1&voucherOrderId=v9".
                    params += "&voucherOrderId=" + URLEncoder.encode(mCardOrderId, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The token is left out of the log
            Log.i(TAG, "buildRequest: params===targetId=" + mTargetId + "&type=" + mType + "&voucherOrderId=" + mCardOrderId);
            // Unlike the list requests, the order parameters travel in the POST body; only the
            // device token and os are in the query string.
            return getRequestBuilder().setHeader(Constants.header).setUrl(HappyLearnApi.CREATE_ORDER.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                    .setMethod(HappyLearnApi.CREATE_ORDER.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public OrderEntity parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ===" + data);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(data, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                // The whole raw reply becomes the exception message, not just the server's message
                // field.
                throw new ParseException(data);
            }
            // The same Gson instance decodes the data part of the envelope into the order bean.
            return gson.fromJson(baseJson.getData(), OrderEntity.class);
        }
    }
}
