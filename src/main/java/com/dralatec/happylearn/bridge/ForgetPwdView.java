/*
 * Callback for a password reset: no data on success, an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface ForgetPwdView {

    void resetPwdSuccess();
    void resetPwdFail(int error);
}
