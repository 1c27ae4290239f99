/*
 * Asks the server to mark all messages as read and tells the MsgAllReadView whether it worked.
 * MsgAllReadNet runs the request. Result code "0" means success, any other code is forwarded with
 * its error message, and a transport error is reported as "-200" with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.MsgAllReadView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.MsgAllReadNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MsgAllReadPresenter {
    private MsgAllReadView mDataView;

    public MsgAllReadPresenter(MsgAllReadView msgAllReadView) {
        this.mDataView = msgAllReadView;
    }

    /**
     * 获取所有消息已读
     */
    public void msgAllRead() {
        new MsgAllReadNet().msgAllRead(new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity result) {
                // Both outcomes are dropped when no view is attached.
                if (mDataView != null) {
                    if (result.getResult_code().equals("0")) {
                        mDataView.msgAllReadSuccess();
                    } else {
                        mDataView.msgAllReadFail(result.getResult_code(), result.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null) {
                    mDataView.msgAllReadFail("-200", "");
                }
            }
        });
    }
}
