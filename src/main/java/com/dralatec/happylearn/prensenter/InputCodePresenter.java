/*
 * Submits an invitation code and turns the server reply into success or failure calls on an
 * InputCodeView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.InputCodeView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.InputCodelNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 邀请码
 *
 */
public class InputCodePresenter {

    private InputCodeView mDataView;

    public InputCodePresenter(InputCodeView dataView) {
        this.mDataView = dataView;
    }

    public void setInviteCode(String code){
        InputCodelNet net = new InputCodelNet();
        net.setInviteCode(code, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // A business code of 0 means success; any other code is passed to the view
                // together with the server's message.
                if(data.getCode()==0)
                    mDataView.requestSuccess();
                else
                    mDataView.requestFail(data.getCode(),data.getMessage());
            }

            @Override
            public void onError(Exception exception) {
                // Transport errors are reported with code -200 and an empty message, the same pair
                // LoginPresenter uses.
                mDataView.requestFail(-200,"");
            }
        });
    }

}
