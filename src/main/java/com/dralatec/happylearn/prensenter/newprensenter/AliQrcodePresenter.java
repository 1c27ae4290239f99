/*
 * Asks the server to create an Alipay QR code for an order and gives the view the code's text.
 * With a result_code of "0", result_info is parsed as a JSON object and its qr_code string is
 * passed on. Other codes forward the server's code and error text. Transport errors send "-200"
 * with an empty message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.dralatec.happylearn.bridge.newbridge.AliQrcodeView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.newnet.AliQrcodeNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class AliQrcodePresenter {
    private static final String TAG = AliQrcodePresenter.class.getSimpleName();
    private AliQrcodeView aliQrcodeView;

    public AliQrcodePresenter(AliQrcodeView view){
        this.aliQrcodeView=view;
    }

    public void createAliQrcode(String orderSeq){
        new AliQrcodeNet().createAliQrcode(orderSeq, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity baseJsonEntity) {
                if(baseJsonEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(baseJsonEntity.getResult_info().toString());
                        // getString throws JSONException when qr_code is absent. The catch below
                        // prints it, and the view receives no call.
                        String url = json.getString("qr_code");
                        aliQrcodeView.getAliQrcodeSuccess(url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    aliQrcodeView.getAliQrcodeFail(baseJsonEntity.getResult_code(),baseJsonEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if(aliQrcodeView!=null)
                    aliQrcodeView.getAliQrcodeFail("-200","");
            }
        });
    }
}
