/*
 * Callbacks for checking an SMS code; only failure carries details.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 校验短信验证码的结果。
 */
public interface SysRegisterView {

    void sysRegisterSuccess();
    void sysRegisterFail(String code, String message);
}
