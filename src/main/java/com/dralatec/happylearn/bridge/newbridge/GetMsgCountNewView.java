/*
 * Unread count callbacks; the count arrives as a string, not a number.
 */
package com.dralatec.happylearn.bridge.newbridge;

/**
 * 未读消息数：成功给出数量，失败给出 result_code 和 err_msg。
 */
public interface GetMsgCountNewView {

    void getMsgCountSuccess(String msgCount);
    void getMsgCountFail(String code, String message);
}
