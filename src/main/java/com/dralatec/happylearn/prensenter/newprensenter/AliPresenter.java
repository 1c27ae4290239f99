/*
 * Requests the Alipay payment data for an order and passes it to AliView. A result_code of "0"
 * means success: result_info is turned into text, checked as a JSON object, and then mapped by
 * Gson to PayEntity. Any other code forwards the server's code and error text. Transport errors
 * send "-200" with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.AliView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.net.newnet.AliNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class AliPresenter {
    private static final String TAG = AliPresenter.class.getSimpleName();
    private AliView aliView;

    public AliPresenter(AliView view){
        this.aliView=view;
    }

    public void aliPay(String orderSeq){
        new AliNet().aliPay(orderSeq, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        PayEntity payEntity = new Gson().fromJson(json.toString(), PayEntity.class);
                        aliView.getAliSuccess(payEntity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    aliView.getAliFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if(aliView!=null)
                    aliView.getAliFail("-200","");
            }
        });
    }
}
