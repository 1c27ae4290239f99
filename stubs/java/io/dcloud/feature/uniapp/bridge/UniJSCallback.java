// Stand-in for the uni-app host (io.dcloud.feature.uniapp): the JS callback a module answers through.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    /** Delivers data and leaves the callback usable for later answers; the host here keeps every callback alive. */
    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
