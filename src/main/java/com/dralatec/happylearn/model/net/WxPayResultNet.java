/*
 * Asks the server for the result of a WeChat payment by order id, through either the web endpoint
 * or the in-app endpoint. getWxPayResult sets the order id and pay way on a WxPayResultTask before
 * executing it, because buildRequest reads both. The query carries the cached token. parse unwraps
 * the envelope's data into a WxPayResultEntity.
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
import com.dralatec.happylearn.model.bean.WxPayResultEntity;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获得微信支付结果
 */

public class WxPayResultNet {

    private static final String TAG = "WxPayResultNet";



    /**
     *获取微信支付结果
     * @param orderId 订单id
     * @param type "web": 网页, "app":应用内调用
     */
    public void getWxPayResult(String orderId, String type, TaskCallback<WxPayResultEntity> callback) {

        WxPayResultTask task = new WxPayResultTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(orderId, type);
        task.execute();
    }

    private class WxPayResultTask extends BaseNetworkTask {

        String mOid;

        String payWay;


        public WxPayResultTask(Context context, TaskCallback<WxPayResultEntity> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String oid, String way) {
            mOid = oid;
            payWay = way;

        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            StringBuilder params = new StringBuilder();
            try {

                // The encoded order id goes directly after the endpoint URL, and the token query
                // follows it. Example: order "A1" and token "t1" produce the endpoint URL +
                // "A1?token=t1&os=android".
                params.append(URLEncoder.encode(mOid, "UTF-8"));
                params.append("?token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding error the partly built id and token are discarded, leaving only
                // "&os=android" after the endpoint URL.
                params.setLength(0);
            }

            String wayName = null;
            int methodName = -1;
            // Only "web" and "app" select an endpoint. Any other value leaves the URL prefix null
            // and the method -1 when the request is built.
            if (payWay.equals("web")) {

                wayName = HappyLearnApi.WX_WEB_PAY_RESULT.getURL();
                methodName = HappyLearnApi.WX_WEB_PAY_RESULT.getMethod();
            } else if (payWay.equals("app")) {

                wayName = HappyLearnApi.WX_APP_PAY_RESULT.getURL();
                methodName = HappyLearnApi.WX_APP_PAY_RESULT.getMethod();
            }

            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(wayName +
                            params.toString() +
                            "&os=android")

                    .setMethod(methodName)
                    .build();
        }

        @Override
        public WxPayResultEntity parse(NetworkResponse response, String data) throws ParseException {

            Log.i(TAG, "parse: ===" + data);

            Gson gson = new Gson();
            BaseJson json = gson.fromJson(data, BaseJson.class);

            if (json == null || json.getCode() != 0) {

                // On failure the exception text is the raw response body rather than the server's
                // message field, so the callback sees the whole reply.
                throw new ParseException(json == null ? "unknown" : data);
            }

            // The data field is parsed a second time, with the same Gson, into the payment result
            // entity.
            WxPayResultEntity resultEntity = gson.fromJson(json.getData(), WxPayResultEntity.class);
            return resultEntity;
        }
    }
}
