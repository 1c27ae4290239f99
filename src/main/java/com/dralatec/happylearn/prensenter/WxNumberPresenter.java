/*
 * Requests a number from the server through WxNumberNet and reports it to WxNumberView, using
 * fastjson to decode the data field of the generic reply. getWxNumber needs wxNumberNet, which is
 * assigned only in init. The constructor passes the view to BasePresenter and also keeps its own
 * typed reference.
 */
package com.dralatec.happylearn.prensenter;

import com.alibaba.fastjson.JSON;
import com.dralatec.happylearn.bridge.WxNumberView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.WxNumberEntity;
import com.dralatec.happylearn.model.net.WxNumberNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WxNumberPresenter extends BasePresenter {

    private static final String TAG = WxNumberPresenter.class.getSimpleName();
    private WxNumberView wxNumberView;
    private WxNumberNet wxNumberNet;

    public WxNumberPresenter(WxNumberView view) {
        super(view);
        this.wxNumberView = view;
    }

    @Override
    public void init() {
        wxNumberNet = new WxNumberNet();
    }


    public void getWxNumber() {
        wxNumberNet.getWxNumber(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                if (wxNumberView != null) {
                    // A code of 0 marks success: the data field is turned to text and parsed into
                    // WxNumberEntity. Any other code sends the server's message to the view
                    // instead.
                    if (baseJson.getCode() == 0) {
                        WxNumberEntity wxNumberEntity = JSON.parseObject(baseJson.getData().toString(), WxNumberEntity.class);
                        wxNumberView.getWxNumberSuccess(wxNumberEntity);
                    } else {
                        wxNumberView.getWxNumberFail(baseJson.getMessage());
                    }
                }
            }


            @Override
            public void onError(Exception e) {
                // Transport failures report only the exception message, which may be null.
                if (wxNumberView != null) {
                    wxNumberView.getWxNumberFail(e.getMessage());
                }
            }
        });
    }

}
