// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain): init succeeds once an app id is given; no cloud login.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {

    /** 参数错误 */
    private static final int ERROR_PARAM = 18000;
    private static final SparkChain INSTANCE = new SparkChain();

    private volatile boolean initialized;

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public int init(Context context, SparkChainConfig config) {
        if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
            return ERROR_PARAM;
        }
        initialized = true;
        return 0;
    }

    public void unInit() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
