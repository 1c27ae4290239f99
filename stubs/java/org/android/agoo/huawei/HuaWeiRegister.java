// Stand-in for Umeng push's Huawei channel (org.android.agoo.huawei): push is not rebuilt; nothing is registered.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
