/*
 * Fetches a message count from the server and gives it to GetMsgCountNewView as a string. When
 * result_code is "0", result_info is parsed as a JSON object and its msg_count value is read with
 * getString. Other codes pass on the server's code and err_msg. Request failures pass "-200" with
 * an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.GetMsgCountNewView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.GetMsgCountNewNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class GetMsgCountNewPresenter {
    private GetMsgCountNewView mDataView;

    public GetMsgCountNewPresenter(GetMsgCountNewView dataView) {
        this.mDataView = dataView;
    }

    public void getMsgCount() {
        new GetMsgCountNewNet().getMsgCount(new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if (baseJsonEntity.getResult_code().equals("0")) {
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        // A missing msg_count throws JSONException. That exception is printed, and
                        // neither callback of the view is called.
                        mDataView.getMsgCountSuccess(json.getString("msg_count"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    mDataView.getMsgCountFail(baseJsonEntity.getResult_code(), baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null) {
                    mDataView.getMsgCountFail("-200", "");
                }
            }
        });
    }
}
