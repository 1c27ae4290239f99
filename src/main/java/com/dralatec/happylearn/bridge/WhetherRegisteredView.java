/*
 * Callbacks for a registration check: a boolean on success, an int code on failure.
 */
package com.dralatec.happylearn.bridge;

/**
 * 账号是否已注册：成功给出是否注册，失败给出错误码。
 */
public interface WhetherRegisteredView {

    void getResultSuccess(boolean isRegister);
    void getResultFail(int code);
}
