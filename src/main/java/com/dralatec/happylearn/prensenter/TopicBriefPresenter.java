/*
 * Loads a topic brief by topic id and reports it to a TopicBriefView. When the exception message
 * is JSON, errors are turned into a code string. TopicBriefNet is created in init(), which must
 * have run before getTopicBriefList. Both callbacks do nothing if the view is null.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.TopicBriefView;
import com.dralatec.happylearn.model.bean.TopicBriefData;
import com.dralatec.happylearn.model.net.TopicBriefNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class TopicBriefPresenter extends BasePresenter {

    private static final String TAG = TopicBriefPresenter.class.getSimpleName();
    /**
     * Null until init() assigns it.
     */
    private TopicBriefNet topicBriefNet;
    private TopicBriefView topicBriefView;

    public TopicBriefPresenter(TopicBriefView topicBriefView){
        super(topicBriefView);
        this.topicBriefView = topicBriefView;
    }

    @Override
    public void init() {
        topicBriefNet = new TopicBriefNet();
    }

    public void getTopicBriefList(String topicId){
        // The TopicBriefData arrives already typed and is passed on without any code check, unlike
        // the presenters here that read a raw JsonObject.
        topicBriefNet.getTopicBrief(topicId, new TaskCallback<TopicBriefData>() {
            @Override
            public void onSuccess(TopicBriefData json) {
                if(topicBriefView != null) {
                    topicBriefView.getTopicBriefSuccess(json);
                }
            }

            @Override
            public void onError(Exception t) {
                if(topicBriefView != null){
                    try {
                        // The exception message is parsed as JSON and its integer "code" is passed
                        // on as a string. If parsing fails, the error is printed and the view
                        // gets the raw exception message instead.
                        JSONObject jsonObject = new JSONObject(t.getMessage());
                        // For example, a message {"code":401} gives the view "401", because
                        // appending "" turns the int into a String.
                        topicBriefView.getTopicBriefFail(jsonObject.getInt("code")+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                        topicBriefView.getTopicBriefFail(t.getMessage());
                    }
                }
            }
        });
    }

}
