/*
 * Loads one announcement by id through a new AnnouncementNet on every call and forwards the
 * AnnouncementInfo, or the exception message on failure, to the AnnouncementView passed in. There
 * is no init step, so the presenter is ready once constructed. The view is called without a null
 * check, so it must not be null.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.AnnouncementView;
import com.dralatec.happylearn.model.bean.AnnouncementInfo;
import com.dralatec.happylearn.model.net.AnnouncementNet;
import com.prirotor.app.engine.net.TaskCallback;

public class AnnouncementPresenter {

    private static final String TAG = "AnnouncementPresenter";

    private AnnouncementView mAnnouncementView;

    public AnnouncementPresenter(AnnouncementView announcementView) {
        mAnnouncementView = announcementView;
    }


    public void get(String announcementId) {

        new AnnouncementNet().get(announcementId, new TaskCallback<AnnouncementInfo>() {
            @Override
            public void onSuccess(AnnouncementInfo announcementInfo) {
                mAnnouncementView.announcementSuccess(announcementInfo);
            }

            @Override
            public void onError(Exception e) {
                mAnnouncementView.announcementFail(e.getMessage());
            }
        });

    }

}
