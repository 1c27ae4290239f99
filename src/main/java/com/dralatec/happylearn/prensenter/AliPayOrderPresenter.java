/*
 * Asks AlipayPayOrderNet for the payment order of one order id and passes the resulting
 * AliPayPayOrderEntity to the AliPayOrderView. Failures become an integer code rather than a
 * message, taken from the error text when that text holds a BaseJson body. init must be called
 * before aliPayPayOrder, because that is where the network helper is created.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralatec.happylearn.bridge.AliPayOrderView;
import com.dralatec.happylearn.model.bean.AliPayPayOrderEntity;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.AlipayPayOrderNet;
import com.prirotor.app.engine.net.TaskCallback;

public class AliPayOrderPresenter extends BasePresenter {

    private AlipayPayOrderNet alipayPayOrderNet;
    private AliPayOrderView aliPayOrderView;

    public AliPayOrderPresenter(AliPayOrderView aliPayOrderView) {
        super(aliPayOrderView);
        this.aliPayOrderView=aliPayOrderView;
    }

    @Override
    public void init() {
        alipayPayOrderNet=new AlipayPayOrderNet();
    }
    public void aliPayPayOrder(String orderId){
        alipayPayOrderNet.aliPayPayOrder(orderId, new TaskCallback<AliPayPayOrderEntity>() {
            @Override
            public void onSuccess(AliPayPayOrderEntity orderEntity) {
                if (aliPayOrderView != null) {
                    aliPayOrderView.getAliPayPayOrderSuccess(orderEntity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (aliPayOrderView != null) {
                    // The failure message is read as a BaseJson body. When Gson yields null or
                    // cannot parse it, the fixed code -200 is reported in place of a server code.
                    BaseJson json = null;
                    try {
                        // JsonParseException covers text that is malformed or is not a JSON
                        // object. A null message makes fromJson return null instead of throwing,
                        // so it also reaches the -200 branch.
                        json = new Gson().fromJson(e.getMessage(), BaseJson.class);
                    } catch (JsonParseException ignored) {
                    }
                    if (json != null) {
                        aliPayOrderView.getAliPayPayOrderFail(json.getCode());
                    } else {
                        aliPayOrderView.getAliPayPayOrderFail(-200);
                    }
                }

            }
        });
    }
}
