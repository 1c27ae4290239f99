/*
 * Saves the chosen payment way for an order through a SavePayWayNet created in init and reports to
 * SavePayWayView. A NoDataJson code of 0 means success and the reply is passed along, any other
 * code is passed to savePayWayFail, and a thrown error becomes -200.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SavePayWayView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.SavePayWayNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SavePayWayPresenter extends BasePresenter{
    private static final String TAG = "SavePayWayPresenter";

    private SavePayWayNet savePayWayNet;

    private SavePayWayView savePayWayView;

    public SavePayWayPresenter(SavePayWayView savePayWayView) {
        super(savePayWayView);
        this.savePayWayView = savePayWayView;
    }

    @Override
    public void init() {
        savePayWayNet = new SavePayWayNet();
    }

    /**
     * Depends on init having assigned savePayWayNet; for example a reply with code 2 ends as
     * savePayWayFail(2).
     */
    public void savePayWay(String orderId, String payWay) {
        savePayWayNet.savePayWay(orderId, payWay, new TaskCallback<NoDataJson>() {
            @Override
            public void onSuccess(NoDataJson data) {
                if (savePayWayView != null) {
                    if (data.getCode() == 0) {
                        savePayWayView.savePayWaySuccess(data);
                    } else {
                        savePayWayView.savePayWayFail(data.getCode());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (savePayWayView != null) {
                    savePayWayView.savePayWayFail(-200);
                }
            }
        });
    }
}
