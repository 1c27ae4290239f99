/*
 * Sends a state change for a set of messages and reports success or failure to a
 * MsgStateChangeView. action and msgIds go unchanged to MsgStateChangeNet. Code "0" means success,
 * other codes are forwarded with the server message, and transport errors become "-200" with an
 * empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.MsgStateChangeView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.MsgStateChangeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MsgStateChangePresenter {
    private MsgStateChangeView mDataView;

    public MsgStateChangePresenter(MsgStateChangeView msgStateChangeView) {
        this.mDataView = msgStateChangeView;
    }

    /**
     * 修改消息状态
     */
    public void msgStateChange(String action, String msgIds) {
        new MsgStateChangeNet().msgStateChange(action, msgIds, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity result) {
                // With no view attached, the reply is ignored whatever its code.
                if (mDataView != null) {
                    if (result.getResult_code().equals("0")) {
                        mDataView.msgStateChangeSuccess();
                    } else {
                        mDataView.msgStateChangeFail(result.getResult_code(), result.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null) {
                    mDataView.msgStateChangeFail("-200", "");
                }
            }
        });
    }
}
