/*
 * Forwards an activation request built from a phone number and a code to ActivateNet, then relays
 * the outcome to the ActivateView given at construction. init must run before activate, because
 * the network helper is only created there. On success the returned string is passed through, and
 * on failure the exception message is passed instead.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ActivateView;
import com.dralatec.happylearn.model.net.ActivateNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ActivatePresenter extends BasePresenter {

    private static final String TAG = "ActivatePresenter";

    private ActivateNet activateNet;
    private ActivateView activateView;


    public ActivatePresenter(ActivateView activateView) {
        super(activateView);
        this.activateView = activateView;
    }

    @Override
    public void init() {
        activateNet = new ActivateNet();
    }

    public void activate(String phone, String activateCode) {
        activateNet.activate(phone, activateCode, new TaskCallback<String>() {
            @Override
            public void onSuccess(String s) {
                activateView.activateSuccess(s);
            }

            @Override
            public void onError(Exception e) {
                activateView.activateFail(e.getMessage());
            }
        });
    }
}
