/*
 * Callback for requesting a mail verification code: no data on success, an integer error code on
 * failure.
 */
package com.dralatec.happylearn.bridge;

public interface MailVerCodeView {
    void getMailVerCodeSuccess();
    void getMailVerCodeFail(int error);
}
