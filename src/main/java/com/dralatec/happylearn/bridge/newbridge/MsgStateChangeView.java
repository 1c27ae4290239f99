/*
 * Callbacks for changing a message's state; success has no payload.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 修改消息状态的结果。
 */
public interface MsgStateChangeView {

    void msgStateChangeSuccess();
    void msgStateChangeFail(String code, String message);
}
