/*
 * Callback pair reporting an activation outcome, each side carrying a message string.
 */
package com.dralatec.happylearn.bridge;

public interface ActivateView {
    void activateSuccess(String msg);
    void activateFail(String error);
}
