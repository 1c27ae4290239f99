/*
 * Records the outcome of a payment (order id, amount as a String, payment way) on the server
 * through a SavePayResultNet created in init. The NoDataJson reply's code picks the path: 0 calls
 * savePayResultSuccess with the reply, anything else calls savePayResultFail with that code, and
 * an exception yields -200.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SavePayResultView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.SavePayResultNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SavePayResultPresenter extends BasePresenter {
    private static final String TAG = "SavePayResultPresenter";
    private SavePayResultNet savePayResultNet;
    private SavePayResultView savePayResultView;

    public SavePayResultPresenter(SavePayResultView savePayResultView) {
        super(savePayResultView);
        this.savePayResultView = savePayResultView;
    }

    @Override
    public void init() {
        savePayResultNet = new SavePayResultNet();
    }

    /**
     * Callers must run init before this, since savePayResultNet starts out null. Both callbacks do
     * nothing when the view is null.
     */
    public void savePayResult(String orderId, String money, String payWay) {
        savePayResultNet.savePayResult(orderId, money, payWay, new TaskCallback<NoDataJson>() {
            @Override
            public void onSuccess(NoDataJson data) {
                if (savePayResultView != null) {
                    if (data.getCode() == 0) {
                        savePayResultView.savePayResultSuccess(data);
                    } else {
                        savePayResultView.savePayResultFail(data.getCode());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (savePayResultView != null) {
                    savePayResultView.savePayResultFail(-200);
                }
            }
        });
    }
}
