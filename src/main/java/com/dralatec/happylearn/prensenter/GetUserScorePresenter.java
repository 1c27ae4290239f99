/*
 * Requests the user's score for a page type and passes the raw string reply, or the error message,
 * to a GetUserScoreView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.GetUserScoreView;
import com.dralatec.happylearn.model.net.GetUserScoreNet;
import com.prirotor.app.engine.net.TaskCallback;

public class GetUserScorePresenter {

    private GetUserScoreView mDataView;

    public GetUserScorePresenter(GetUserScoreView mDataView) {
        this.mDataView = mDataView;
    }

    /**
     * pageType is forwarded as given. The reply is not parsed here, so the view interprets it.
     */
    public void getScore(String pageType) {
        GetUserScoreNet mErrorHomelNet = new GetUserScoreNet();
        mErrorHomelNet.getScore(pageType, new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                    mDataView.requestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
