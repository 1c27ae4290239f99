/*
 * Sends the outcome of a payment for an order to the server. savePayResult stores the order id,
 * order number and result in a SavePayResultTask, then executes it. buildRequest puts the result
 * in a form body and builds a URL from the order id, the cached device token and a Des3-derived
 * calcSign, and sends it with the shared header. parse accepts only a reply with code 0.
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
import com.dralatec.happylearn.utils.Des3;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 保存支付结果，成功或者是失败
 */

public class SavePayResultNet {
    private static final String TAG = "SavePayResultNet";

    public void savePayResult(String oid, String orderNo, String result, TaskCallback<NoDataJson> callback) {
        SavePayResultTask task = new SavePayResultTask(HappyLearnApplication.getAppContext(), callback);
        task.setParams(oid, orderNo, result);
        task.execute();
    }

    /**
     * The cached id is read as an Object and passed to String.valueOf, so a missing entry yields
     * the text "null" instead of throwing.
     */
    public String getUserId() {
        return String.valueOf(ACache.get().getAsObject(Constants.UID));
    }

    private class SavePayResultTask extends BaseNetworkTask {
        String mOid;
        String mOrderNo;
        String mResult;

        public SavePayResultTask(Context context, TaskCallback<NoDataJson> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String oid, String orderNo, String result) {
            mOid = oid;
            mOrderNo = orderNo;
            mResult = result;
        }

        @Override
        public Class getType() {
            return NoDataJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // mResult must be non-null, or URLEncoder.encode throws here.
                params = "result=" + URLEncoder.encode(mResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The signed text is "<userId>&<orderNo>"; for example, user 42 and order "N1" give
            // "42&N1" before Des3.encode.
            String calcSign = Des3.encode(SavePayResultNet.this.getUserId() + "&" + mOrderNo);
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.SAVE_PAY_RESULT.getURL() + mOid + "?"
                            + "deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)
                            + "&result=1" + "&calcSign=" + calcSign + "&os=android")
                    .setMethod(HappyLearnApi.SAVE_PAY_RESULT.getMethod())
                    .setPostBody(params)
                    .build();
        }

        @Override
        public NoDataJson parse(NetworkResponse response, String result) throws ParseException {
            Log.i(TAG, "parse: ===" + result);
            NoDataJson pkgJson = new Gson().fromJson(result, NoDataJson.class);
            if (pkgJson == null || pkgJson.getCode() != 0) {
                // On failure the exception text is the whole raw reply, or "unknown" when nothing
                // parsed.
                throw new ParseException(pkgJson == null ? "unknown" : result);
            }
            return pkgJson;
        }
    }
}
