// Stand-in for the JPush SDK (cn.jpush.android): push is not rebuilt; there is no push server, so nothing is registered or delivered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** 没有推送服务器，也就没有绑定的别名可删。 */
    public static void deleteAlias(int sequence) {
    }
}
