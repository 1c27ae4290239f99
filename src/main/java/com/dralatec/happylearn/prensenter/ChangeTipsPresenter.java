/*
 * Sends a new status for one tips type through ChangeTipsStatusNet as a fire-and-forget call.
 * Success prints the reply body to standard output and failure prints the stack trace, with
 * nothing returned to the caller.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ChangeTipsView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.ChangeTipsStatusNet;
import com.prirotor.app.engine.net.TaskCallback;

public class ChangeTipsPresenter {

    private static final String TAG = "ChangeTipsPresenter";

    private ChangeTipsView changeTipsView;

    public ChangeTipsPresenter(ChangeTipsView changeTipsView) {
        this.changeTipsView = changeTipsView;
    }

    public void changeTipsStatus(int tipsType, int status) {
        new ChangeTipsStatusNet().changeStatus(tipsType, status, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson body) {
                System.out.printf("%s", body.toString());
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
