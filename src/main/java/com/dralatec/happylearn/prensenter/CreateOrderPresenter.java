/*
 * Creates an order for a product with a chosen payment type and voucher key through
 * CreateOrderNet, and hands the resulting OrderEntity to the CreateOrderView. Failures reach the
 * view as an integer code recovered from the error text. init must run before createOrder because
 * it creates the network helper. Both callbacks skip the view when the field is null.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralatec.happylearn.bridge.CreateOrderView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.net.CreateOrderNet;
import com.prirotor.app.engine.net.TaskCallback;

public class CreateOrderPresenter extends BasePresenter {

    private static final String TAG = "CreateOrderPresenter";

    private CreateOrderNet createOrderNet;
    private CreateOrderView createOrderView;

    public CreateOrderPresenter(CreateOrderView createOrderView) {
        super(createOrderView);
        this.createOrderView=createOrderView;
    }

    @Override
    public void init() {
        createOrderNet=new CreateOrderNet();
    }
    /**
     * productId, payType and voucherKey are forwarded unchanged, and nothing here validates them.
     */
    public void createOrder(String productId,String payType,String voucherKey){
        createOrderNet.createOrder(productId, payType, voucherKey, new TaskCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity orderEntity) {
                if(createOrderView!=null){
                    createOrderView.createOrderSuccess(orderEntity);
                }
            }

            @Override
            public void onError(Exception e) {
                if(createOrderView!=null){
                    // The error message is read as a BaseJson body for its code. A null parse
                    // result or an unparseable message falls back to -200, the same code
                    // AliPayOrderPresenter uses.
                    BaseJson json = null;
                    try {
                        // A null message makes fromJson return null rather than throw, which still
                        // ends in the -200 branch. Text that is not a valid JSON object throws
                        // JsonParseException, which is caught here.
                        json = new Gson().fromJson(e.getMessage(), BaseJson.class);
                    } catch (JsonParseException parseError) {
                        json = null;
                    }
                    if (json != null) {
                        createOrderView.createOrderFail(json.getCode());
                    }else {
                        createOrderView.createOrderFail(-200);
                    }
                }
            }
        });
    }
}
