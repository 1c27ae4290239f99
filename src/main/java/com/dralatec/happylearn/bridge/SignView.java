/*
 * Callback for a sign request: an int on success, an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface SignView {

    void signSuccess(int data);
    void signFail(int errorCode);

}
