// Stand-in for the Alipay SDK (com.alipay.sdk): billing is not rebuilt, so every payment answers unpaid (6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** 与真实 SDK 一样在调用线程上阻塞返回；这里没有支付宝可拉起，结果总是“用户中途取消”。 */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
