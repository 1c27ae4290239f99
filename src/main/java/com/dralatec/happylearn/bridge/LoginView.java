/*
 * Callback giving UserInfoJson on login success, or an integer code and message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.UserInfoJson;

public interface LoginView {
    void loginSuccess(UserInfoJson data);
    void loginFail(int error, String errMsg);
}
