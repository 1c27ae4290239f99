/*
 * Feeds an exchange mall screen: getTabList loads the category tabs, and getMallList loads one
 * page of ExchangeInfo items for a class id. Tab results and tab failures have their own view
 * callbacks, while list failures go to the shared requestFail.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ExchangeMallView;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.TabInfo;
import com.dralatec.happylearn.model.net.ExchangeMallDatalNet;
import com.dralatec.happylearn.model.net.ExchangeMallTagDatalNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ExchangeMallPresenter {

    private ExchangeMallView mDataView;

    public ExchangeMallPresenter(ExchangeMallView mDataView) {
        this.mDataView = mDataView;
    }

    public void getTabList() {
        ExchangeMallTagDatalNet mErrorHomelNet = new ExchangeMallTagDatalNet();
        mErrorHomelNet.getTabList(new TaskCallback<List<TabInfo>>() {
            @Override
            public void onSuccess(List<TabInfo> data) {
                    mDataView.requestTabSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestTabFail(e.getMessage());
            }
        });
    }
    /**
     * classId, pageNumber and pageCount go straight to ExchangeMallDatalNet. The presenter keeps
     * no paging state, so the caller tracks which page comes next.
     */
    public void getMallList(int classId, int pageNumber, int pageCount) {
        ExchangeMallDatalNet mErrorHomelNet = new ExchangeMallDatalNet();
        mErrorHomelNet.getList(classId, pageNumber, pageCount, new TaskCallback<List<ExchangeInfo>>() {
            @Override
            public void onSuccess(List<ExchangeInfo> data) {
                    mDataView.requestMallListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
