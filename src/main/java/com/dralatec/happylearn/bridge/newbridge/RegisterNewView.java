package com.dralatec.happylearn.bridge.newbridge;

/**
 * 注册：成功给出 uid 和 token，失败给出 result_code 和 err_msg。
 */
public interface RegisterNewView {

    void registerSuccess(int uid, String token);
    void registerFail(String code, String message);
}
