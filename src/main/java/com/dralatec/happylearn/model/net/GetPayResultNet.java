/*
 * Asks the server for the result of a payment by order number. getPayResult creates a
 * GetPayResultTask that holds the order number and callback, then executes it. The task builds the
 * request in buildRequest and decodes the reply in parse. The request goes to the WX_PAY_RESULT
 * endpoint with the order number appended to its path, and it carries the stored login token and
 * the order number as a URL-encoded body. parse accepts only a reply whose code is 0 and turns its
 * data into a PayResultEntity.
 */
package com.dralatec.happylearn.model.net;

import android.app.Activity;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.PrefKeys;
import com.dralatec.happylearn.utils.PreferenceHelper;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.PayResultEntity;
import com.prirotor.app.engine.net.NetworkCallback;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetPayResultNet {

    private static final String TAG = GetPayResultNet.class.getSimpleName();

    public void getPayResult(Activity context, String orderNum, NetworkCallback<PayResultEntity> callback) {
        GetPayResultTask getUserInfoTask = new GetPayResultTask(context,
              orderNum, callback);
        getUserInfoTask.setParams(orderNum);
        getUserInfoTask.execute();
    }

    // 任务
    private class GetPayResultTask extends BaseNetworkTask<PayResultEntity> {

        /**
         * Read in buildRequest both for the URL path and for the goods_number field.
         */
        private String mOrderNum;

        public GetPayResultTask(Activity context, String orderNum,
              NetworkCallback<PayResultEntity> callback) {
            super(context);
            setParams(orderNum);
            setCallback(callback);
        }

        @Override
        public Class<PayResultEntity> getType() {
            return PayResultEntity.class;
        }

        public void setParams(String orderNum) {
            mOrderNum = orderNum;
        }

        @Override
        public NetworkRequest buildRequest()  {
            // Starts empty so that, if encoding throws, the request still goes out with an empty
            // body; UTF-8 is a charset every Java platform must support.
            String body = "";
            try {
                // Appending "" turns the stored token into a String before encoding, so a null
                // token becomes the text "null".
                body = "token=" + URLEncoder.encode(PreferenceHelper.getInstance(HappyLearnApplication.getInstance()).get(PrefKeys.TOKEN) + "", "UTF-8") +
                    "&goods_number=" + URLEncoder.encode(mOrderNum, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // URL and method both come from the WX_PAY_RESULT entry; the order number follows its
            // trailing slash, so order 123 ends the path with /a/wx/app/pay/result/123.
            return getRequestBuilder() //
                .setUrl(HappyLearnApi.WX_PAY_RESULT.getURL() + mOrderNum)
                .setPostBody(body)
                .setMethod(HappyLearnApi.WX_PAY_RESULT.getMethod())
                .build();
        }

        @Override
        public PayResultEntity parse(NetworkResponse response, String jsonString)
            throws ParseException {
            Log.i(TAG, "parse: ===" + jsonString);
            Gson gson = new Gson();

            // Gson returns null for empty input, and parse then returns null instead of throwing;
            // any nonzero code raises ParseException carrying the raw reply text.
            BaseJson json = gson.fromJson(jsonString, BaseJson.class);
            PayResultEntity payResultJson = null;
            if (json != null) {
                if (json.getCode() != 0) {
                    throw new ParseException(jsonString);
                }
                // The data part is written back to text and decoded again so that its fields map
                // onto PayResultEntity.
                payResultJson = gson.fromJson(json.getData().toString(), PayResultEntity.class);
            }
            return payResultJson;
        }

    }
}
