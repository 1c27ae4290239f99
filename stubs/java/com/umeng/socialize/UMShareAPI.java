// Stand-in for the Umeng share SDK (com.umeng.socialize): WeChat sign-in answers for one stand-in WeChat user of this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String PREFS = "umeng_socialize_standin";

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** 本机的替身微信用户：openid 首次授权时生成并保存，之后不变；每次授权发一个新的 access_token。 */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // Umeng's SDK sends the user to the chosen platform to authorise; this stub ignores
        // activity and platform, contacts nothing and answers by itself.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            prefs.edit().putString("openid", openId).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** 授权结果已由 doOauthVerify 直接回调，这里没有待处理的返回。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
