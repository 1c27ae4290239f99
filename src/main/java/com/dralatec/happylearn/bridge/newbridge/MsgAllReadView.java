/*
 * Callbacks for marking every message as read; success carries no data.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 全部消息设为已读的结果。
 */
public interface MsgAllReadView {

    void msgAllReadSuccess();
    void msgAllReadFail(String code, String message);
}
