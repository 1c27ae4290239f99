/*
 * Callback for a message visit: no data on success, error text on failure.
 */
package com.dralatec.happylearn.bridge;

public interface MessageVisitView {
    void visitSuccess();
    void visitFail(String errMsg);
}
