/*
 * Submits a grade and school to UpdateGradeNet and reports to an UpdateGradeView whether the
 * update succeeded. Only result code "0" counts as success. Other codes reach updateGradeFail with
 * the server's message, and transport errors reach it with "-200" and an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.UpdateGradeView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.UpdateGradeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class UpdateGradePresenter {
    private static final String TAG = "UpdateGradePresenter";

    private UpdateGradeView updateGradeView;

    public UpdateGradePresenter(UpdateGradeView updateGradeView) {
        this.updateGradeView = updateGradeView;
    }

    /**
     * 更新年级
     */
    public void updateGrade(String grade, String school) {
        // grade and school are passed on as given; no check on their values happens here.
        new UpdateGradeNet().updateGrade(grade, school, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (updateGradeView != null) {
                    if (data.getResult_code().equals("0")) {
                        updateGradeView.updateGradeSuccess();
                    } else {
                        updateGradeView.updateGradeFail(data.getResult_code(), data.getErr_msg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (updateGradeView != null) {
                    updateGradeView.updateGradeFail("-200", "");
                }
            }
        });

    }
}
