/*
 * Creates an order from a mobile number, a goods sequence and a source type through
 * CreateOrderNewsNet, and reports it to CreateOrderNewsView. Only a result_code of "0" counts as
 * success; then result_info is checked as a JSON object and mapped by Gson to OrderEntity. Other
 * codes pass on the server's code and err_msg. A failed request passes "-200" with an empty
 * message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewsView;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.CreateOrderNewsNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class CreateOrderNewsPresenter {
    private static final String TAG = CreateOrderNewsPresenter.class.getSimpleName();
    private CreateOrderNewsView createOrderNewsView;

    public CreateOrderNewsPresenter(CreateOrderNewsView view){
        this.createOrderNewsView=view;
    }

    public void createOrder(String mobile, String goodsSeq, String fromType){
        new CreateOrderNewsNet().createOrder(mobile, goodsSeq, fromType, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        // This JSONObject step makes anything other than an object, such as an
                        // array or a plain string, throw before Gson runs. The catch below only
                        // prints that error.
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        OrderEntity orderEntity = new Gson().fromJson(json.toString(), OrderEntity.class);
                        createOrderNewsView.createOrdersSuccess(orderEntity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    createOrderNewsView.createOrdersFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if(createOrderNewsView!=null)
                    createOrderNewsView.createOrdersFail("-200","");
            }
        });
    }
}
