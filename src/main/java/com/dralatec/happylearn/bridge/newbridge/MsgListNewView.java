/*
 * Message list callbacks: each success passes one page as a list of MsgBean; failure passes a code
 * and a message.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.MsgBean;

import java.util.List;

/**
 * 消息列表：成功给出一页消息，失败给出 result_code 和 err_msg。
 */
public interface MsgListNewView {

    void requestListSuccess(List<MsgBean> data);
    void requestFail(String code, String message);
}
