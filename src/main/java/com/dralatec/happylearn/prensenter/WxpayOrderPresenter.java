/*
 * Creates a payment order on the server for a product id and an amount. It reports the created
 * order, or an integer failure code, to WxpayOrderView. The failure code is recovered from the
 * exception message when that message parses as BaseJson; otherwise -200 is sent. init must have
 * run first, because wxpayOrderNet is assigned only there.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralatec.happylearn.bridge.WxpayOrderView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.WxpayOrderEntity;
import com.dralatec.happylearn.model.net.WxpayOrderNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WxpayOrderPresenter extends BasePresenter {

    private static final String TAG = WxpayOrderPresenter.class.getSimpleName();
    private WxpayOrderView wxpayOrderView;
    private WxpayOrderNet wxpayOrderNet;

    public WxpayOrderPresenter(WxpayOrderView view) {
        super(view);
        this.wxpayOrderView = view;
    }

    @Override
    public void init() {
        wxpayOrderNet = new WxpayOrderNet();
    }

    public void wxPayOrder(String pid, String payAmount) {
        wxpayOrderNet.wxPayOrder(pid,payAmount,new TaskCallback<WxpayOrderEntity>() {
            @Override
            public void onSuccess(WxpayOrderEntity wxpayOrderEntity) {
                if (wxpayOrderView != null) {
                    wxpayOrderView.createWxpayOrderSuccess(wxpayOrderEntity);
                }
            }


            @Override
            public void onError(Exception e) {
                if (wxpayOrderView != null) {
                    BaseJson baseJson=null;
                    try {
                        // Gson returns null for a null or empty message. For text it cannot map,
                        // it throws JsonParseException, which is caught and ignored here. Both
                        // cases therefore fall through to -200.
                        baseJson=new Gson().fromJson(e.getMessage(),BaseJson.class);
                    } catch (JsonParseException ignored) {
                    }
                    if(baseJson!=null){
                        wxpayOrderView.createWxpayOrderFail(baseJson.getCode());
                    }else {
                        wxpayOrderView.createWxpayOrderFail(-200);
                    }
                }
            }
        });
    }

}
