/*
 * Opens a VIP membership for a user and period through a fresh OpenVipNet, passing the raw String
 * result to openSuccess or the exception message to openFail.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.OpenVIPView;
import com.dralatec.happylearn.model.net.OpenVipNet;
import com.prirotor.app.engine.net.TaskCallback;

public class OpenVIPPresenter {
    private static final String TAG = "OpenVIPPresenter";
    private OpenVIPView mOpenVIPView;

    public OpenVIPPresenter(OpenVIPView view) {
        this.mOpenVIPView = view;
    }

    /**
     * Both callbacks call mOpenVIPView directly, so the view given to the constructor must be
     * non-null.
     */
    public void openVip(String userId, String token, int period, String appId) {
        OpenVipNet net = new OpenVipNet();
        net.openVip(userId, token, period, appId, new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mOpenVIPView.openSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mOpenVIPView.openFail(e.getMessage());
            }
        });
    }
}
