/*
 * Fetches a page of sign records and hands the result to a SignRecordView. The net helper is
 * created in init(), which must have run before getSignRecord. Each reply is checked by its
 * integer "code": 0 means the "data" member is parsed with Gson into a SignRecordEntity, and any
 * other code goes to the fail callback.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.SignRecordView;
import com.dralatec.happylearn.model.bean.SignRecordEntity;
import com.dralatec.happylearn.model.net.SignRecordNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SignRecordPresenter extends BasePresenter {

    private static final String TAG = SignRecordPresenter.class.getSimpleName();
    /**
     * Null until init() assigns it.
     */
    private SignRecordNet signRecordNet;
    private SignRecordView signRecordView;

    public SignRecordPresenter(SignRecordView signRecordView){
        super(signRecordView);
        this.signRecordView = signRecordView;
    }

    @Override
    public void init() {
        signRecordNet = new SignRecordNet();
    }

    public void getSignRecord(int pageNum, int pageSize){
        signRecordNet.getSignRecord(pageNum, pageSize, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                if(signRecordView != null) {
                    // A reply with code 5 calls getSignRecordFail(5); only code 0 reaches the Gson
                    // parse.
                    if(json.get("code").getAsInt() == 0){
                        SignRecordEntity signRecordEntity = new Gson().fromJson(json.get("data").toString(), SignRecordEntity.class);
                        signRecordView.getSignRecordSuccess(signRecordEntity);
                    }
                    else{
                        signRecordView.getSignRecordFail(json.get("code").getAsInt());
                    }

                }
            }

            @Override
            public void onError(Exception t) {
                if(signRecordView != null){
                    // A transport error carries no server code, so the fixed value -200 is
                    // reported instead.
                    signRecordView.getSignRecordFail(-200);
                }
            }
        });
    }

}
