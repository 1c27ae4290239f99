/*
 * Asks whether a phone number in a given area is registered, and passes the Boolean answer to a
 * WhetherRegisteredView. WhetherRegisteredNet is created in init(), which must run before
 * whetherRegistered.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.WhetherRegisteredView;
import com.dralatec.happylearn.model.net.WhetherRegisteredNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WhetherRegisteredPresenter extends BasePresenter {

    private WhetherRegisteredView mWhetherRegisteredView;
    /**
     * Null until init() assigns it.
     */
    private WhetherRegisteredNet whetherRegisteredNet;

    public WhetherRegisteredPresenter(WhetherRegisteredView whetherRegisteredView) {
        super(whetherRegisteredView);
        this.mWhetherRegisteredView = whetherRegisteredView;
    }

    @Override
    public void init() {
        whetherRegisteredNet = new WhetherRegisteredNet();
    }

    public void whetherRegistered(String phone, String area) {

        whetherRegisteredNet.isRegistered(phone, area, new TaskCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mWhetherRegisteredView != null) {
                    // The Boolean from the net helper is passed on unchanged.
                    mWhetherRegisteredView.getResultSuccess(aBoolean);
                }
            }

            @Override
            public void onError(Exception t) {
                // Errors report the fixed code -200 rather than the exception message.
                mWhetherRegisteredView.getResultFail(-200);
            }
        });
    }
}
