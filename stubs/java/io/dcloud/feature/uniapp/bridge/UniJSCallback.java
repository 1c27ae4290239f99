// Stand-in for the uni-app host (io.dcloud.feature.uniapp): the JS callback a module answers through.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);
}
