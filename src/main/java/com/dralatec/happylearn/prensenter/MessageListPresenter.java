/*
 * Loads one page of messages through MessageListNet and passes the list, or the error message, to
 * a MessageListView. Each call builds a fresh MessageListNet, and the view is called without a
 * null check.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.MessageListView;
import com.dralatec.happylearn.model.bean.MessageBean;
import com.dralatec.happylearn.model.net.MessageListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class MessageListPresenter {

    private MessageListView mDataView;

    public MessageListPresenter(MessageListView dataView) {
        this.mDataView = dataView;
    }

    /**
     * page and size are passed to the request unchanged; no range check is done here.
     */
    public void getList(int page,int size) {
        MessageListNet net = new MessageListNet();
        net.getList(page,size,new TaskCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> data) {
                mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mDataView.requestFail(exception.getMessage());
            }
        });
    }

}
