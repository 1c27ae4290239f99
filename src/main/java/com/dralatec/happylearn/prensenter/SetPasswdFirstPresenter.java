/*
 * Sets a password for the first time through SetPasswdFirstNet and reports to SetPasswordView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SetPasswordView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.SetPasswdFirstNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SetPasswdFirstPresenter {

    private SetPasswordView mDataView;
    public SetPasswdFirstPresenter(SetPasswordView view) {
        this.mDataView = view;
    }

    public void setPasswdFirsts(String passwd) {
        SetPasswdFirstNet net = new SetPasswdFirstNet();
        net.setPasswdFirsts(passwd, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
               // Both outcomes go to requestSuccess: a result_code of "0" is paired with a fixed
               // message, and any other code with the server's err_msg. Only a thrown error
               // reaches requestFail. A null result_code would throw here.
               if (data.getResult_code().equals("0")){
                   mDataView.requestSuccess(data.getResult_code(), "设置成功");
               }else {
                   mDataView.requestSuccess(data.getResult_code(), data.getErr_msg());
               }

            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
