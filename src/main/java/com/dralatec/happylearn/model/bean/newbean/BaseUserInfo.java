/*
 * Holds the login token together with the user record returned by the server.
 */
package com.dralatec.happylearn.model.bean.newbean;

import com.dralatec.happylearn.model.bean.UserInfoJson;

/**
 * 获取用户数据
 */
public class BaseUserInfo {
    public String token;
    public UserInfoJson user;

}
