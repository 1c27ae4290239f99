// Stand-in for the uni-app host (io.dcloud.feature.uniapp): the page instance a module runs in; the host program that creates it is not rebuilt.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
