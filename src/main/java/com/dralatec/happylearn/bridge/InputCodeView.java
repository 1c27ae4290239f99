/*
 * Callback for submitting a code: no data on success, an integer code plus a message on failure.
 */
package com.dralatec.happylearn.bridge;

public interface InputCodeView {

    void requestSuccess();
    void requestFail(int code,String msg);
}
