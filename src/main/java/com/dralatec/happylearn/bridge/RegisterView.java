/*
 * Callback giving RegisterJson on success, or an integer code plus a message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.RegisterJson;

public interface RegisterView {

    void registerSuccess(RegisterJson data);
    void registerFail(int error,String errMsg);
}
