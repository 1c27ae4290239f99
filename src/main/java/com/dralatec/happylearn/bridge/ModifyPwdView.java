/*
 * Callback for a password change: no data on success, an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface ModifyPwdView {
    void modifyPwdSuccess();
    void modifyPwdFail(int erroe);
}
