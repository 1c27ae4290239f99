/*
 * Loads one page of order records as a list of OrderInfo and forwards it to RecordListView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.RecordListView;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.model.net.RecordListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class RecordListPresenter {
    private RecordListView mDataView;

    public RecordListPresenter(RecordListView view) {
        this.mDataView = view;
    }

    /**
     * A new RecordListNet is made per call. The list is passed on as received, any error is passed
     * on only as its message, and the view is not null-checked.
     */
    public void getList(final int page) {
        RecordListNet net = new RecordListNet();
        net.getList(page, new TaskCallback<List<OrderInfo>>() {
            @Override
            public void onSuccess(List<OrderInfo> data) {
                mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
