/*
 * Reports a mall visit of the given type to the server through MallVisitNet. Both the result and
 * any error are ignored, so callers get no feedback.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.MallVisitNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 商城访问量调用
 *
 */
public class MallVisitPresenter {

    private static final String TAG = MallVisitPresenter.class.getSimpleName();

    public void showVisit(int type){
        MallVisitNet net = new MallVisitNet();
        net.showVisit(type, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // 不关心结果
            }

            // Errors are dropped the same way as results.
            @Override
            public void onError(Exception exception) {

            }
        });
    }
}
