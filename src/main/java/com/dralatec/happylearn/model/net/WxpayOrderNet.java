/*
 * Calls the WeChat payment endpoints for an order, either to create a payment order or to fetch
 * its payment QR code, chosen by the purchase flag. wxPayOrder sets the id and the flag on a
 * WxpayOrderTask before executing it, because buildRequest picks the endpoint from them. parse
 * unwraps the envelope's data into a WxpayOrderEntity.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.WxpayOrderEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 创建微信支付订单
 */

public class WxpayOrderNet {

    private static final String TAG = "WxpayOrderNet";


    /**
     * 请求微信支付
     *
     * @param oId      拼接在请求地址后的id
     * @param purchase "1"-创建微信支付订单，"2"-获取微信支付二维码
     */
    public void wxPayOrder(String oId, String purchase, TaskCallback<WxpayOrderEntity> callback) {

        WxpayOrderTask task = new WxpayOrderTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(oId, purchase);
        task.execute();
    }

    private class WxpayOrderTask extends BaseNetworkTask {

        /**
         * Order id appended directly to the chosen endpoint URL.
         */
        String mOid;

        /**
         * Purchase flag from wxPayOrder that selects the endpoint.
         */
        String mUsage;

        public WxpayOrderTask(Context context, TaskCallback<WxpayOrderEntity> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String oid, String usage) {
            mOid = oid;
            mUsage = usage;

        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String addr = "";
            int method = -1;

            // "1" selects order creation and "2" selects the QR code endpoint. Any other value
            // keeps an empty address and method -1.
            if (mUsage.equals("1")) {

                addr = HappyLearnApi.CREATE_WX_PAY_ORDER.getURL();
                method = HappyLearnApi.CREATE_WX_PAY_ORDER.getMethod();
            } else if (mUsage.equals("2")) {

                addr = HappyLearnApi.WX_PAY_QRCODE.getURL();
                method = HappyLearnApi.WX_PAY_QRCODE.getMethod();
            }

            // The id is appended as given, without URL encoding, and os is the only query
            // parameter. Example: usage "1" and id "88" give the CREATE_WX_PAY_ORDER URL +
            // "88?os=android".
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(addr + mOid + "?os=android")
                    .setMethod(method)
                    .build();
        }

        @Override
        public WxpayOrderEntity parse(NetworkResponse response, String data) throws ParseException {

            Log.i(TAG, "parse: ===" + data);

            Gson gson = new Gson();
            BaseJson json = gson.fromJson(data, BaseJson.class);

            if (json == null || json.getCode() != 0) {

                // The raw body becomes the exception message, so the callback receives the
                // server's entire reply whether the envelope was null or carried a non-zero code.
                throw new ParseException(data);
            }

            WxpayOrderEntity entity = gson.fromJson(json.getData(), WxpayOrderEntity.class);

            return entity;
        }
    }

}
