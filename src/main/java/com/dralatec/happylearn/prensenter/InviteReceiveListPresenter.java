/*
 * Drives the invitation reward page. getList loads the InviteReceiveInfo entries, and receive
 * claims a reward for a month count and a grade. Both report to one InviteReceiveListView, and
 * their failures share requestFail with the exception message, so the view cannot tell from that
 * callback alone which call failed.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.InviteReceiveListView;
import com.dralatec.happylearn.model.bean.InviteReceiveInfo;
import com.dralatec.happylearn.model.net.InviteReceiveListNet;
import com.dralatec.happylearn.model.net.InviteReceiveVipNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 邀请领取页面
 *
 */
public class InviteReceiveListPresenter {

    private InviteReceiveListView mDataView;

    public InviteReceiveListPresenter(InviteReceiveListView dataView) {
        this.mDataView = dataView;
    }

    public void getList() {
        InviteReceiveListNet net = new InviteReceiveListNet();
        net.getList(new TaskCallback<List<InviteReceiveInfo>>() {
            @Override
            public void onSuccess(List<InviteReceiveInfo> data) {
                mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mDataView.requestFail(exception.getMessage());
            }
        });
    }

    /**
     * month and grade are passed to InviteReceiveVipNet unchanged, and the String from a
     * successful claim goes straight to receiveSuccess.
     */
    public void receive(int month,int grade){
        InviteReceiveVipNet net = new InviteReceiveVipNet();
        net.receive(month, grade, new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mDataView.receiveSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mDataView.requestFail(exception.getMessage());
            }
        });
    }
}
