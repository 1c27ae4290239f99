/*
 * Creates an order from a mobile number, a goods sequence and a source type. The view receives
 * either the created OrderEntity or a failure code with a message. result_info is read only when
 * result_code is "0". It is rebuilt as a JSON object, serialized back to text and mapped by Gson,
 * so a result_info that is not a JSON object never reaches the view.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewView;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.CreateOrderNewNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class CreateOrderNewPresenter {
    private static final String TAG = CreateOrderNewPresenter.class.getSimpleName();
    private CreateOrderNewView createOrderNewView;

    public CreateOrderNewPresenter(CreateOrderNewView view){
        this.createOrderNewView=view;
    }

    public void createOrder(String mobile, String goodsSeq, String fromType){
        new CreateOrderNewNet().createOrder(mobile, goodsSeq, fromType, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        OrderEntity orderEntity = new Gson().fromJson(json.toString(), OrderEntity.class);
                        createOrderNewView.createOrderSuccess(orderEntity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    createOrderNewView.createOrderFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                // Request failures use the fixed code "-200" with an empty message.
                if(createOrderNewView!=null)
                    createOrderNewView.createOrderFail("-200","");
            }
        });
    }
}
