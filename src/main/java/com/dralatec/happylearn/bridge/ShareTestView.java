/*
 * Callback for sharing a test: no data on success, error text on failure.
 */
package com.dralatec.happylearn.bridge;

public interface ShareTestView {
    void shareSuccess();
    void shareFail(String error);
}
