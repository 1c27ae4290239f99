/*
 * Requests one page of a ranking list for an app and delivers the resulting RankingBean to
 * RankingListView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.RankingListView;
import com.dralatec.happylearn.model.bean.RankingBean;
import com.dralatec.happylearn.model.net.RankingListNet;
import com.prirotor.app.engine.net.TaskCallback;

public class RankingListPresenter  {
    private RankingListView mDataView;

    public RankingListPresenter(RankingListView view) {
        this.mDataView = view;
    }

    /**
     * page and pageSize are forwarded untouched to RankingListNet. Errors reach the view as code
     * -200 plus the exception message, and the view must not be null.
     */
    public void getList(String appId, int page, int pageSize) {
        RankingListNet net = new RankingListNet();
        net.getList(appId, page, pageSize, new TaskCallback<RankingBean>() {
            @Override
            public void onSuccess(RankingBean data) {
                mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(-200, e.getMessage());
            }
        });
    }
}
