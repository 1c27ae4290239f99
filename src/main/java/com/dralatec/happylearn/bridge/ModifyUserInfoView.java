/*
 * Callback for a user info update: no data on success, an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface ModifyUserInfoView {

    void modifySuccess();
    void modifyFail(int error);
}
