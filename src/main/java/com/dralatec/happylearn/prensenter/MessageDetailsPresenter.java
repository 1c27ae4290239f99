/*
 * Loads a single message's details by its id through MessageDetailslNet. It passes the
 * MessageDetailsBean, or the error message, to a MessageDetailsView without null checks.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.MessageDetailsView;
import com.dralatec.happylearn.model.bean.MessageDetailsBean;
import com.dralatec.happylearn.model.net.MessageDetailslNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MessageDetailsPresenter
{

    private MessageDetailsView mDataView;

    public MessageDetailsPresenter(MessageDetailsView dataView) {
        this.mDataView = dataView;
    }

    public void getDetails(String messageId) {
        MessageDetailslNet net = new MessageDetailslNet();
        // The request method is named getList, but it takes one message id and yields one
        // MessageDetailsBean.
        net.getList(messageId,new TaskCallback<MessageDetailsBean>() {
            @Override
            public void onSuccess(MessageDetailsBean data) {
                mDataView.requestSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mDataView.requestFail(exception.getMessage());
            }
        });
    }

}
