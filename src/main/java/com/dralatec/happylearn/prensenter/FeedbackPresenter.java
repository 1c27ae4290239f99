/*
 * Submits the user's feedback text and contact details, then maps the reply to a success or
 * failure call on a FeedbackView. The network object is created in init(), which has to run before
 * feedback().
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.FeedbackView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.FeedbackNet;
import com.prirotor.app.engine.net.TaskCallback;

public class FeedbackPresenter extends BasePresenter {

    private static final String TAG = "FeedbackPresenter";

    private FeedbackView feedbackView;
    /**
     * Stays null until init() runs, and feedback() dereferences it directly.
     */
    private FeedbackNet feedbackNet;

    public FeedbackPresenter(FeedbackView view) {
        super(view);
        feedbackView = view;
    }

    @Override
    public void init() {
        feedbackNet = new FeedbackNet();
    }

    public void feedback(String content, String contact) {
        feedbackNet.feedback(content, contact, new TaskCallback<NoDataJson>() {

            @Override
            public void onSuccess(NoDataJson data) {
                if (feedbackView != null) {
                    // A response code of 0 counts as success. Any other code, for example 3, is
                    // handed to feedbackFail unchanged.
                    if (data.getCode() == 0) {
                        feedbackView.feedbackSuccess();
                    } else {
                        feedbackView.feedbackFail(data.getCode());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (feedbackView != null) {
                    // A failed request with no server reply is reported with the fixed code -200
                    // instead of a server code.
                    feedbackView.feedbackFail(-200);
                }
            }
        });
    }
}
