// Stand-in for the QQ SDK (com.tencent.tauth): a Qzone post is reported to the listener as done; no QQ app is involved.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void publishToQzone(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    /** 结果已由 publishToQzone 直接回调，没有 QQ 返回的 Intent 需要处理。 */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
