/*
 * Binds an account to a user id with a verification code through BindNet, and reports success or
 * an integer code to the BindView. init must be called before bind, because it creates the network
 * helper.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.BindView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.BindNet;
import com.prirotor.app.engine.net.TaskCallback;

public class BindPresenter extends BasePresenter {

    private static final String TAG = "BindPresenter";

    private BindView bindView;
    private BindNet bindNet;

    public BindPresenter(BindView bindView) {
        super(bindView);
        this.bindView=bindView;
    }

    @Override
    public void init() {
        bindNet=new BindNet();
    }

    public void bind(String account,String code,String userid){
        bindNet.bind(account, code,userid, new TaskCallback<NoDataJson>() {
            @Override
            public void onSuccess(NoDataJson body) {
                if(bindView!=null){
                    // A delivered response counts as a bind only when its code is 0, and any other
                    // code is passed on as the failure reason. A transport error maps to -200
                    // instead.
                    if(body.getCode()==0) {
                        bindView.bindSuccess();
                    }else {
                        bindView.bindFail(body.getCode());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if(bindView!=null){
                    bindView.bindFail(-200);
                }
            }
        });
    }
}
