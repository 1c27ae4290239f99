/*
 * Callback delivering UserInfoJson on success, or an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.UserInfoJson;

public interface GetUserInfoView {
    void getUserInfoSuccess(UserInfoJson data);
    void getUserInfoFail(int error);
}
