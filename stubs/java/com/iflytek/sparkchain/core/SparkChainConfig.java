// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain): the SDK settings.
package com.iflytek.sparkchain.core;

/**
 * Keeps only the app id; other settings are ignored.
 */
public class SparkChainConfig {

    String appId;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appId) {
        this.appId = appId;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        return this;
    }

    public SparkChainConfig logLevel(int level) {
        return this;
    }
}
