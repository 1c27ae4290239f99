/*
 * Handles two JPush broadcasts and ignores all other actions. A registration broadcast stores the
 * id in ACache under DEVICE_TOKEN. A custom-message broadcast parses the message JSON into
 * BaseJson and posts it through EventBusUtil to whichever subscribers handle it.
 */
package com.dralatec.happylearn.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralatec.happylearn.EventBus.EventBusUtil;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：缓存注册 id（请求里的 deviceToken），自定义消息按返回码分发。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            ACache.get().put(Constants.DEVICE_TOKEN, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Gson gives null for a missing or empty message, and that null is still posted.
            // Malformed JSON throws out of onReceive instead.
            BaseJson baseJson = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
        }
    }
}
