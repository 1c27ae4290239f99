/*
 * Asks the server for the result of a payment, identified by order sequence and uid.
 * WxPayResultView receives either the parsed entity or an integer failure code. The failure code
 * is read from the exception message: when that message parses as BaseJson, its code is passed on.
 * wxPayResultNet is assigned only in init, so init has to have run before getWxPayResult.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralatec.happylearn.bridge.WxPayResultView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.WxPayResultEntity;
import com.dralatec.happylearn.model.net.WxPayResultNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WxPayResultPresenter extends BasePresenter {

    private static final String TAG = WxPayResultPresenter.class.getSimpleName();
    private WxPayResultView wxPayResultView;
    private WxPayResultNet wxPayResultNet;

    public WxPayResultPresenter(WxPayResultView view) {
        super(view);
        this.wxPayResultView = view;
    }

    @Override
    public void init() {
        wxPayResultNet = new WxPayResultNet();
    }

    public void getWxPayResult(String orderSeq, String orderUid) {
        wxPayResultNet.getWxPayResult(orderSeq,orderUid,new TaskCallback<WxPayResultEntity>() {
            @Override
            public void onSuccess(WxPayResultEntity wxpayOrderEntity) {
                if (wxPayResultView != null) {
                          wxPayResultView.getWxPayResultSuccess(wxpayOrderEntity);

                }
            }


            @Override
            public void onError(Exception e) {
                if (wxPayResultView != null) {
                    BaseJson baseJson=null;
                    try {
                        // Gson returns null for a null or empty message. Text it cannot map throws
                        // JsonParseException, which is swallowed here. In both cases baseJson
                        // stays null, and the branch below picks the fallback code.
                        baseJson=new Gson().fromJson(e.getMessage(),BaseJson.class);
                    } catch (JsonParseException ignored) {
                    }
                    if(baseJson!=null){
                        wxPayResultView.getWxPayResultFail(baseJson.getCode());
                    }else {
                        // -200 is reported when the message gives no JSON body, as happens for a null,
                        // empty or plain-text message.
                        wxPayResultView.getWxPayResultFail(-200);
                    }

                }
            }
        });
    }

}
