/*
 * Callback for a share-unlock result: no data on success, an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface ShareUnlockResultView {
    void getShareUnlockResultSuccess();
    void getShareUnlockResultFail(int code);

}
