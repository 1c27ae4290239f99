/*
 * Fetches a TopicDetailInfo for a topic id through MNet and passes it, or the error message, to an
 * MView. The view is called without a null check.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.MView;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.net.MNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MPresenter {

    private static final String TAG = "TopicDetailPresenter";

    private MView mTopicDetailView;

    public MPresenter(MView topicDetailView) {
        this.mTopicDetailView =topicDetailView;
    }

    /**
     * The topic id is passed to MNet unchanged; each call builds a fresh MNet.
     */
    public void get(String topicId){
        MNet net = new MNet();
        net.get(topicId, new TaskCallback<TopicDetailInfo>() {

            @Override
            public void onSuccess(TopicDetailInfo data) {
                mTopicDetailView.MSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mTopicDetailView.MFail(exception.getMessage());
            }
        });
    }
}
