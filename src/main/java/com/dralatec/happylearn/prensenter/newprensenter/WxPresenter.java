/*
 * Requests payment parameters for an order number and gives them to a WxView as a PayEntity. WxNet
 * runs the request with out_trade_no. On code "0", result_info is re-serialized through JSONObject
 * and mapped by Gson into PayEntity. Other codes go to getWxFail with the server message, and
 * transport errors go to getWxFail with "-200".
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.WxView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.net.newnet.WxNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class WxPresenter {
    private static final String TAG = "WxPresenter";

    private WxView wxView;

    public WxPresenter(WxView wxView) {
        this.wxView = wxView;
    }

    /**
     * 获取微信支付配置参数
     */
    public void wxPay(String out_trade_no) {
        new WxNet().wxPay(out_trade_no, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (data.getResult_code().equals("0")) {
                    try {
                        // The whole result_info object maps onto PayEntity, not one nested field
                        // as in the list presenters.
                        JSONObject json = new JSONObject(data.getResult_info().toString());
                        PayEntity bean = new Gson().fromJson(json.toString(), PayEntity.class);
                        wxView.getWxSuccess(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    wxView.getWxFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (wxView != null) {
                    wxView.getWxFail("-200", "");
                }
            }
        });
    }
}
