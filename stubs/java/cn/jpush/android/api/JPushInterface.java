// Stand-in for the JPush SDK (cn.jpush.android): there is no push server. init hands the app's receiver a registration id
// (made on this device once and kept for the install), as the SDK's broadcast does; no message is ever delivered by it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS = "jpush_standin";

    public static void setDebugMode(boolean debug) {
    }

    /** 本机的注册 id：首次初始化时生成并保存，之后不变，广播给本应用的接收器。 */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** 没有推送服务器，也就没有绑定的别名可删。 */
    public static void deleteAlias(int sequence) {
    }
}
