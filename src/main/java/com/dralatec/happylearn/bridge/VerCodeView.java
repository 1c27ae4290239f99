/*
 * Callback for requesting a verification code: no data on success, a code and message on failure.
 */
package com.dralatec.happylearn.bridge;

public interface VerCodeView {
    void getVerCodeSuccess();
    void getVerCodeFail(int errorCode,String errorMessage);
}
