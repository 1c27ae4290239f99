/*
 * Requests Alipay payment parameters for an order. aliPay builds a form body from pay_id and the
 * cached user id and token, and a private task POSTs it to the pay endpoint. The reply is logged
 * and parsed into BaseJsonEntity without any check of result_code, so the callback receives server
 * failures as normal results and must check the code itself.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 支付宝 App 支付：取订单 pay_id 的支付参数，result_info.response_body 为交给支付宝 SDK 的订单串。
 */
public class AliNet {
    private static final String TAG = AliNet.class.getSimpleName();

    public void aliPay(String pay_id, TaskCallback<BaseJsonEntity> callback) {
        new TaskNet(HappyLearnApplication.getAppContext(), getParams(pay_id), callback).execute();
    }

    private String getParams(String pay_id) {
        // Every pair starts with '&', including the first, giving a body such as
        // &version_id=1.0&user_id=7&token=..&sign=..&pay_id=P1&os=android&channel_id=0.
        StringBuilder sb = new StringBuilder();
        sb.append("&version_id=1.0");//版本号，例如1.0
        // The UID is cast to Integer and then unboxed, so it must be cached before paying. user_id
        // and token are URL-encoded, while pay_id is sent as given.
        sb.append("&user_id=" + StringUtils.URLEconer(String.valueOf((int) (Integer) ACache.get().getAsObject(Constants.UID))));
        sb.append("&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        sb.append("&sign=123");
        sb.append("&pay_id=" + pay_id);
        sb.append("&os=android");
        sb.append("&channel_id=0");
        return sb.toString();
    }

    /**
     * BaseNetworkTask is used as a raw type, so the compiler does not check the result against the
     * callback's BaseJsonEntity type. getType supplies the class instead.
     */
    private class TaskNet extends BaseNetworkTask {
        String params;

        public TaskNet(Context context, String params, TaskCallback<BaseJsonEntity> ca) {
            super(context);
            setCallback(ca);
            this.params = params;
        }

        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(Request.Method.POST)
                    .setUrl("http://api.service.example/index/app_pay_by_ali?operation_type=app_pay_by_ali").setPostBody(params).build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String dataStr) throws ParseException {
            Log.i(TAG, "parse: =====" + dataStr);
            // An empty body makes Gson return null, and that null is returned as the result rather
            // than raised as a ParseException.
            return new Gson().fromJson(dataStr, BaseJsonEntity.class);
        }
    }
}
