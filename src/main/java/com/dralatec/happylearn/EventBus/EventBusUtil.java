/*
 * Turns server response codes into EventBus events: sendEventBroadCast picks an event id from a
 * BaseJson code, and setEventParamsAndSend wraps the id, message and raw JSON in an EventBusBean
 * posted on the default bus.
 */
package com.dralatec.happylearn.EventBus;

import android.util.Log;

import com.dralatec.happylearn.model.bean.BaseJson;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息分发工具集合
 */

public class EventBusUtil {
    private static final String TAG = "EventBusUtil";

    //重复登录
    public static final int EVENT_REPEAT_LOGIN = 886;
    //当前账号被冻结
    public static final int EVENT_ACCOUNT_IS_FREEZE = 555;
    //使用vip特权后成功
    public static final int EVENT_USE_VIP_SUCCESS = 666;


    /**
     * 根据返回码分发消息广播
     *
     * @param baseJson 消息json
     */
    public static void sendEventBroadCast(final BaseJson baseJson) {
        Log.i("EventBusUtil", "---baseJson===" + baseJson);
        // The response is logged before this check, so a null still shows in the log but posts
        // nothing.
        if (baseJson == null)
            return;
        // Only codes 7 and -3 lead to a post; every other code is dropped.
        switch (baseJson.getCode()) {
            //当前账号被冻结
            case 7:
                setEventParamsAndSend(EVENT_ACCOUNT_IS_FREEZE, baseJson.getMessage(), baseJson.toString());
                break;
            //重复登录
            case -3:
                setEventParamsAndSend(EVENT_REPEAT_LOGIN, baseJson.getMessage(), baseJson.toString());
                break;
            default:
                break;
        }
    }


    /**
     * 设置消息推送需要的参数并且分发
     *
     * @param stringId 消息标识
     * @param url      消息内容
     * @param content  原生json串数据
     */
    public static void setEventParamsAndSend(int stringId, String url, String content) {

        // A raw -3 posts 886 and a raw 7 posts 555; any other value, including the 555 and 886
        // passed by sendEventBroadCast, goes to the default branch and is posted unchanged.
        switch (stringId) {
            //重复登录
            case -3:
                EventBus.getDefault().post(new EventBusBean(EVENT_REPEAT_LOGIN, url, content));
                break;
            //账号被冻结
            case 7:
                EventBus.getDefault().post(new EventBusBean(EVENT_ACCOUNT_IS_FREEZE, url, content));
                break;
            default:
                EventBus.getDefault().post(new EventBusBean(stringId, url, content));
                break;
        }
    }
}
