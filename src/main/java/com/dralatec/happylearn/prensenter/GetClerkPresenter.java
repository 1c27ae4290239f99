/*
 * Fetches a clerk value as a plain string and passes it to a GetClerkView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.GetClerkView;
import com.dralatec.happylearn.model.net.GetClerkNet;
import com.prirotor.app.engine.net.TaskCallback;

public class GetClerkPresenter {

    private static final String TAG = "GetClerkPresenter";

    private GetClerkView getClerkView;

    public GetClerkPresenter(GetClerkView view) {
        this.getClerkView = view;
    }

    public void getClerk() {
        GetClerkNet getUserInfoNet = new GetClerkNet();
        getUserInfoNet.getClerk(new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The view is skipped when it is null, so the presenter can be built with a null
                // view.
                if (getClerkView != null) {
                    getClerkView.getClerkSuccess(data);
                }
            }

            // Failures are dropped and the view gets no callback, so it cannot rely on one to
            // leave a loading state.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
