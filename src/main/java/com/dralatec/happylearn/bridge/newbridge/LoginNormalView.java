/*
 * Login callbacks: success passes the parsed user info together with the session token string;
 * failure passes a code and a message.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.UserInfoJson;

/**
 * 账号密码登录：成功给出用户信息和 token，失败给出 result_code 和 err_msg。
 */
public interface LoginNormalView {

    void LoginNormalSuccess(UserInfoJson userInfoJson, String token);
    void LoginNormalFail(String code, String message);
}
