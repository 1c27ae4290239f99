/*
 * Records which payment method was chosen for an order. savePayWay stores the order id and pay way
 * in a SavePayWayTask, then executes it. buildRequest form-encodes the pay way into the body and
 * builds a URL from the SAVE_PAY_WAY base, the order id and the cached device token. It sends this
 * with the shared header and that API's method, and parse returns the reply only when its code is
 * 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 保存支付方式
 */

public class SavePayWayNet {
    private static final String TAG = "SavePayWayNet";

    public void savePayWay(String oid, String payWay, TaskCallback<NoDataJson> callback) {
        SavePayWayTask task = new SavePayWayTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(oid, payWay);
        task.execute();
    }

    private class SavePayWayTask extends BaseNetworkTask {
        String mOid;
        String mPayWay;

        public SavePayWayTask(Context context, TaskCallback<NoDataJson> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must run before execute, because buildRequest reads these fields. A null payWay makes
         * URLEncoder.encode throw there.
         */
        public void setParams(String oid, String payWay) {
            mOid = oid;
            mPayWay = payWay;
        }

        @Override
        public Class getType() {
            return NoDataJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Example: "card A" is sent as "payWay=card+A".
                params = "payWay=" + URLEncoder.encode(mPayWay, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.SAVE_PAY_WAY.getURL() + mOid + "?"
                            + "deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)
                            + "&os=android")
                    .setMethod(HappyLearnApi.SAVE_PAY_WAY.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public NoDataJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ===" + result);
            NoDataJson pkgJson = new Gson().fromJson(result, NoDataJson.class);
            if (pkgJson == null || pkgJson.getCode() != 0) {
                // On failure the exception text is the whole raw reply, not a message field, or
                // "unknown" when nothing parsed.
                throw new ParseException(pkgJson == null ? "unknown" : result);
            }
            return pkgJson;
        }
    }
}
