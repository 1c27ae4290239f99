/*
 * Callbacks for changing the phone number; success has no payload.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 更换手机号的结果。
 */
public interface UpdateMobileView {

    void updateMobileSuccess();
    void updateMobileFail(String code, String message);
}
