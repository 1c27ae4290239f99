/*
 * Drives a goods detail screen with two requests: getDetails loads an ExchangeInfo for a goods id,
 * and exchange submits an exchange that returns an OrderInfo. Both report to the same
 * ExchangeMallDetailsView. Each call creates its own network object, so this class requires no
 * particular order between them.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ExchangeMallDetailsView;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.model.net.ExchangeMallDetailslNet;
import com.dralatec.happylearn.model.net.ExchangeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ExchangeMallDetailsPresenter {

    private ExchangeMallDetailsView mDataView;

    public ExchangeMallDetailsPresenter(ExchangeMallDetailsView mDataView) {
        this.mDataView = mDataView;
    }

    public void getDetails(String goodId) {
        ExchangeMallDetailslNet mErrorHomelNet = new ExchangeMallDetailslNet();
        mErrorHomelNet.getList(goodId, new TaskCallback<ExchangeInfo>() {
            @Override
            public void onSuccess(ExchangeInfo data) {
                    mDataView.requestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }

    public void exchange(String goodId) {
        ExchangeNet mErrorHomelNet = new ExchangeNet();
        mErrorHomelNet.exchange(goodId, new TaskCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                mDataView.exchangeSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // Failures from both getDetails and exchange end up in requestFail, so the view
                // cannot tell from this callback which request failed.
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
