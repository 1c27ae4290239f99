/*
 * Callback giving a token and a status string on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

public interface SetPasswordView {
    void requestSuccess(String token,String status);
    void requestFail(String errMsg);
}
