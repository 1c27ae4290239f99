/*
 * Fetches a topic's details by id and hands the TopicDetailInfo, or the exception message on
 * error, to a TopicDetailView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.net.TopicDetailNet;
import com.prirotor.app.engine.net.TaskCallback;

public class TopicDetailPresenter {

    private static final String TAG = TopicDetailPresenter.class.getSimpleName();
    private TopicDetailView mTopicDetailView;

    /**
     * The parameter is named subjectListView, but it is the TopicDetailView stored as the only
     * view.
     */
    public TopicDetailPresenter(TopicDetailView subjectListView){
        this.mTopicDetailView = subjectListView;
    }

    public void get(String topicId){

        // A fresh TopicDetailNet is made for each request.
        TopicDetailNet net = new TopicDetailNet();

        net.get(topicId, new TaskCallback<TopicDetailInfo>() {
            @Override
            public void onSuccess(TopicDetailInfo topicDetailInfo) {
                mTopicDetailView.topicDetailSuccess(topicDetailInfo);
            }

            @Override
            public void onError(Exception t) {
                mTopicDetailView.topicDetailFail(t.getMessage());
            }
        });
    }
}
