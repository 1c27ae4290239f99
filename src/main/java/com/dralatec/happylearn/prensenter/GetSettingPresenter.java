/*
 * Loads the list of PersonalSetting entries and passes it to a GetSettingView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.GetSettingView;
import com.dralatec.happylearn.model.bean.PersonalSetting;
import com.dralatec.happylearn.model.net.GetSettingNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class GetSettingPresenter {

    private static final String TAG = "GetSettingPresenter";

    private GetSettingView getSettingView;

    public GetSettingPresenter(GetSettingView view) {
        this.getSettingView = view;
    }

    public void getSetting() {
        GetSettingNet getUserInfoNet = new GetSettingNet();
        getUserInfoNet.getSetting(new TaskCallback<List<PersonalSetting>>() {
            @Override
            public void onSuccess(List<PersonalSetting> data) {
                // A null view is tolerated here, and the list goes through unchanged.
                if (getSettingView != null) {
                    getSettingView.getSettingSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only printed. The view receives no failure callback, so whatever it
                // last showed stays in place.
                e.printStackTrace();
            }
        });
    }
}
