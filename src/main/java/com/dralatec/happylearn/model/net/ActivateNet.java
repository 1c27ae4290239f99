/*
 * Redeems a card number and password for the logged-in user by posting them to the coupon
 * endpoint. activate builds a query-style body from the cached uid and token plus the two card
 * values, passes it to an ActivateTask and starts that task. The callback receives the result_code
 * found inside result_info. A non-zero outer result_code, or a body that cannot be read, becomes a
 * ParseException carrying err_msg.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class ActivateNet {
    private static final String TAG = "ActivateNet";

    public void activate(String code, String psw, TaskCallback<String> ttfCallback) {
        ActivateTask task = new ActivateTask(HappyLearnApplication.getAppContext(), getParams(code, psw),
                ttfCallback);
        task.execute();
    }

    private String getParams(String cardNumber, String cardPwd) {
        // Unboxes the cached UID. If nothing is stored under Constants.UID, the cast-and-unbox
        // throws NullPointerException before any request is built, so a login must have cached the
        // uid first.
        int uid = (int) ACache.get().getAsObject(Constants.UID);
        String user_id = StringUtils.URLEconer(String.valueOf(uid));
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String sUser_id = "&user_id=" + user_id;
        String version_id = "&version_id=1.0";
        // The card number and password are appended without URL encoding, unlike uid and token.
        // Callers must therefore pass values that contain no & or = characters.
        String card_number = "&card_number=" + cardNumber;
        String card_pwd = "&card_pwd=" + cardPwd;

        // For example, uid 42, token abc, card 123 and password 456 give
        // ?token=abc&user_id=42&version_id=1.0&card_number=123&card_pwd=456.
        return "?token=" + token + sUser_id + version_id + card_number + card_pwd;

    }

    private class ActivateTask extends BaseNetworkTask<String> {
        String params;

        public ActivateTask(Context mContext, String params, TaskCallback<String> ttfCallback) {
            super(mContext);
            setCallback(ttfCallback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The assembled string, leading ? included, is sent as the POST body. The URL itself
            // carries only operation_type.
            return getRequestBuilder()
                    .setMethod(1)
                    .setUrl("https://api.example/index/do_use_coupon?operation_type=do_use_coupon")
                    .setPostBody(params).build();
        }


        @Override
        public String parse(NetworkResponse response, String body) throws ParseException {
            String result_code = "";
            Log.d(TAG, "response-->" + body);
            int code = -1;
            String message = "";
            // code starts at -1, so if the body cannot be parsed or lacks result_code, code stays
            // non-zero and the throw below is reached. If code was read as 0 but result_info fails
            // afterwards, the error is swallowed and an empty string is returned.
            try {
                JSONObject jsonObject = new JSONObject(body);
                code = jsonObject.getInt("result_code");
                message = jsonObject.getString("err_msg");
                // result_info is read with getString and parsed again. With Android's JSONObject,
                // this works whether the server sends it as a nested object or as an encoded JSON
                // string.
                JSONObject result_info = new JSONObject(jsonObject.getString("result_info"));
                result_code = result_info.getString("result_code");

            } catch (Exception e) {
            }
            if (code != 0) {
                // message is still empty when the body could not be parsed at all, or when err_msg
                // was missing.
                throw new ParseException(message);
            }
            return result_code;
        }

        @Override
        public Class<String> getType() {
            // Returns null; parse above builds the String result directly without using it.
            return null;
        }
    }
}
