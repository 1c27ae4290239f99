/*
 * Asks WxQrcodeNet to create a QR code for a url and gives the server's reply to a WxQrcodeView as
 * a PayEntity. Unlike the other presenters here, the value of getResult_info() is handed straight
 * to Gson.fromJson without passing through JSONObject. Failures from the server are forwarded with
 * their own code and message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.WxQrcodeView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.net.newnet.WxQrcodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WxQrcodePresenter {
    private static final String TAG = "WxQrcodePresenter";

    private WxQrcodeView wxQrcodeView;

    public WxQrcodePresenter(WxQrcodeView wxQrcodeView) {
        this.wxQrcodeView = wxQrcodeView;
    }

    /**
     * url goes to WxQrcodeNet unchanged; the reply's result code then decides which view callback
     * runs.
     */
    public void createWxQrcode(String url) {
        new WxQrcodeNet().createWxQrcode(url, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                // 仅 "0" 为成功：result_info（含 code_url）映射为 PayEntity
                if (data.getResult_code().equals("0")) {
                    try {
                        // Gson matches result_info's fields to PayEntity by name; fields it does
                        // not find stay unset.
                        PayEntity bean = new Gson().fromJson(data.getResult_info(), PayEntity.class);
                        wxQrcodeView.getWxQrcodeSuccess(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-zero codes forward the server's own code and err_msg to the view.
                    wxQrcodeView.getWxQrcodeFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                // 网络错误：code "-200"，消息为空
                if (wxQrcodeView != null) {
                    wxQrcodeView.getWxQrcodeFail("-200", "");
                }
            }
        });
    }
}
