/*
 * Requests payment parameters for order oid from the CREATE_ALI_PAY_ORDER endpoint, naming the
 * alipay.trade.app.pay service, and returns them as an AliPayPayOrderEntity. The task receives the
 * oid through setParams before execute and builds its URL from the cached device token. parse
 * unwraps the BaseJson envelope with a fresh Gson. A null envelope or a non-zero code throws a
 * ParseException whose message is the whole raw body.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.AliPayPayOrderEntity;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 获取订单支付参数，使用支付宝支付
 */
public class AlipayPayOrderNet {
    private static final String TAG = "AlipayPayOrderNet";

    /**
     * 获取订单信息，使用支付宝支付
     *
     * @param oid
     * @param aliPayPayOrderTaskCallback
     */
    public void aliPayPayOrder(String oid, TaskCallback<AliPayPayOrderEntity> aliPayPayOrderTaskCallback) {
        AlipayPayOrderTask task = new AlipayPayOrderTask(HappyLearnApplication.getAppContext(), aliPayPayOrderTaskCallback);
        // setParams must run before execute, because buildRequest reads mOid when the request is
        // built.
        task.setParams(oid);
        task.execute();
    }

    /**
     * Extends the raw BaseNetworkTask type, so the callback's entity type is not checked at
     * compile time.
     */
    private class AlipayPayOrderTask extends BaseNetworkTask {

        String mOid;

        public AlipayPayOrderTask(Context mAppContext, TaskCallback<AliPayPayOrderEntity> aliPayPayOrderTaskCallback) {
            super(mAppContext);
            setCallback(aliPayPayOrderTaskCallback);
        }

        public void setParams(String oid) {
            this.mOid = oid;
        }

        @Override
        public Class getType() {
            return UserInfoJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // Neither the device token nor the oid is encoded. For example, device token D and oid
            // 9 give ?deviceToken=D&indentCode=9&serviceName=alipay.trade.app.pay&os=android. A
            // device token missing from the cache is written as the text "null".
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.CREATE_ALI_PAY_ORDER.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&indentCode=" + mOid + "&serviceName" + "=" + "alipay.trade.app.pay&os=android")
                    .setMethod(HappyLearnApi.CREATE_ALI_PAY_ORDER.getMethod())
                    .build();
        }

        @Override
        public AliPayPayOrderEntity parse(NetworkResponse response, String body) throws ParseException {
            Log.i(TAG, "parse: ===" + body);
            AliPayPayOrderEntity entity = null;
            Gson gson = new Gson();
            BaseJson baseJson = null;
            baseJson = gson.fromJson(body, BaseJson.class);
            if (baseJson != null && baseJson.getCode() == 0) {
                entity = gson.fromJson(baseJson.getData(), AliPayPayOrderEntity.class);
            } else {
                // The full body becomes the exception message, so the callback's error text is the
                // raw server reply.
                throw new ParseException(body);
            }
            return entity;
        }
    }
}
