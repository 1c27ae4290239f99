/*
 * Callback giving VerifyVerCodeJson when verification succeeds, or an error code and a message on
 * failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.VerifyVerCodeJson;

public interface VerifyVerCodeView {
    void verifySuccess(VerifyVerCodeJson data);
    void verifyFail(int errorCode,String errorMessage);
}
