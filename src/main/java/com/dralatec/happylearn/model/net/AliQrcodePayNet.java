/*
 * Drives Alipay QR-code payment for an order through two calls. getAliQrcode asks the ALI_QRCODE
 * endpoint for the code of order oid, and getAliQrcodePayResult asks ALI_QRCODE_PAY_RESULT for
 * that order's payment result. Each call builds a task, sets the oid through setParams before
 * execute so that buildRequest can append it to the endpoint URL, and sends Constants.header with
 * the request. Both tasks parse the BaseJson envelope with a fresh Gson and pass the mapped data
 * to the callback. Any null envelope or non-zero code throws a ParseException with the fixed
 * message "unknown".
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.AliQrcodeEntity;
import com.dralatec.happylearn.model.bean.AliQrcodePayResultEntity;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class AliQrcodePayNet {

    private static final String TAG = "AliQrcodePayNet";

    /**
     * 获取支付宝二维码地址
     *
     * @param oid
     * @param aliQrcodeTaskCallback
     */
    public void getAliQrcode(String oid, TaskCallback<AliQrcodeEntity> aliQrcodeTaskCallback) {
        GetAliQrcodeTask task = new GetAliQrcodeTask(HappyLearnApplication.getAppContext(), aliQrcodeTaskCallback);
        // setParams must run before execute, because buildRequest reads mOid; without it the URL
        // would end in the text "null".
        task.setParams(oid);
        task.execute();
    }

    /**
     * 获取支付结果
     *
     * @param oid
     * @param aliQrcodePayResultTaskCallback
     */
    public void getAliQrcodePayResult(String oid, TaskCallback<AliQrcodePayResultEntity> aliQrcodePayResultTaskCallback) {
        Log.i(TAG, "获取支付宝二维码支付结果 oid = " + oid);
        GetAliQrcodePayResultTask task = new GetAliQrcodePayResultTask(HappyLearnApplication.getAppContext(), aliQrcodePayResultTaskCallback);
        // As above, the oid has to be set before execute so that it reaches the URL.
        task.setParams(oid);
        task.execute();
    }

    /**
     * Extends the raw BaseNetworkTask type, so neither the callback nor the result is type-checked
     * against AliQrcodePayResultEntity at compile time.
     */
    private class GetAliQrcodePayResultTask extends BaseNetworkTask {

        String mOid;

        public GetAliQrcodePayResultTask(Context mAppContext, TaskCallback<AliQrcodePayResultEntity> aliQrcodePayResultTaskCallback) {
            super(mAppContext);
            setCallback(aliQrcodePayResultTaskCallback);
        }

        public void setParams(String oid) {
            this.mOid = oid;
        }

        @Override
        public Class getType() {
            // Reports the concrete result class to the base task, while parse still performs the
            // mapping itself.
            return AliQrcodePayResultEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The oid is appended straight after the endpoint URL with no separator or encoding,
            // so the endpoint string must already end where the id belongs.
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.ALI_QRCODE_PAY_RESULT.getURL() + mOid)
                    .setMethod(HappyLearnApi.ALI_QRCODE_PAY_RESULT.getMethod())
                    .build();
        }

        @Override
        public AliQrcodePayResultEntity parse(NetworkResponse response, String body) throws ParseException {
            Log.i(TAG, "GetAliQrcodePayResultTask  parse: ===" + body);
            AliQrcodePayResultEntity entity = null;
            // A new Gson is created on every parse instead of using the inherited mGson.
            Gson gson = new Gson();
            BaseJson baseJson = null;
            baseJson = gson.fromJson(body, BaseJson.class);
            if (baseJson != null && baseJson.getCode() == 0) {
                entity = gson.fromJson(baseJson.getData(), AliQrcodePayResultEntity.class);
            } else {
                // The server's own message is dropped, so callers only ever see "unknown" for
                // every failure.
                throw new ParseException("unknown");
            }
            return entity;
        }
    }

    /**
     * Same shape as the result task above, but it targets ALI_QRCODE and maps the data into an
     * AliQrcodeEntity.
     */
    private class GetAliQrcodeTask extends BaseNetworkTask {
        String mOid;

        public GetAliQrcodeTask(Context mAppContext, TaskCallback<AliQrcodeEntity> aliQrcodeTaskCallback) {
            super(mAppContext);
            setCallback(aliQrcodeTaskCallback);
        }

        public void setParams(String oid) {
            this.mOid = oid;
        }

        @Override
        public Class getType() {
            return AliQrcodeEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setHeader(Constants.header)
                    .setUrl(HappyLearnApi.ALI_QRCODE.getURL() + mOid)
                    .setMethod(HappyLearnApi.ALI_QRCODE.getMethod())
                    .build();
        }

        @Override
        public AliQrcodeEntity parse(NetworkResponse response, String body) throws ParseException {
            Log.i(TAG, "GetAliQrcodeTask  parse: ===" + body);
            AliQrcodeEntity entity = null;
            Gson gson = new Gson();
            BaseJson baseJson = null;
            baseJson = gson.fromJson(body, BaseJson.class);
            if (baseJson != null && baseJson.getCode() == 0) {
                entity = gson.fromJson(baseJson.getData(), AliQrcodeEntity.class);
            } else {
                // As in the result task, any server message is replaced by "unknown".
                throw new ParseException("unknown");
            }
            return entity;
        }
    }

}
