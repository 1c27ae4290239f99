// Stand-in for Umeng push's Xiaomi channel (org.android.agoo.xiaomi): push is not rebuilt; nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
