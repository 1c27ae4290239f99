/*
 * Callbacks for changing the grade; success has no payload.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 修改年级的结果。
 */
public interface UpdateGradeView {

    void updateGradeSuccess();
    void updateGradeFail(String code, String message);
}
