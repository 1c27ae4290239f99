/*
 * Success carries no data; failure passes the server's code and message strings.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 绑定手机号的结果。
 */
public interface BindMobileView {

    void bindMobileSuccess();
    void bindMobileFail(String code, String message);
}
