/*
 * Callback for opening a VIP membership, with each outcome carrying a message string.
 */
package com.dralatec.happylearn.bridge;

public interface OpenVIPView {
    void openSuccess(String msg);
    void openFail(String error);

}
