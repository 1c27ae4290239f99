/*
 * Fetches the list of newly available vouchers and hands it to GetNewVoucherView. On a result_code
 * of "0", result_info is parsed as a JSON object and mapped by Gson to GetNewVoucherEntity, and
 * its voucher_list field is passed on as it is. Other codes forward the server's code and err_msg.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.GetNewVoucherView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.GetNewVoucherEntity;
import com.dralatec.happylearn.model.beanadd.Voucher;
import com.dralatec.happylearn.model.net.newnet.GetNewVoucherNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class GetNewVoucherPresenter {
    private static final String TAG = GetNewVoucherPresenter.class.getSimpleName();
    private GetNewVoucherView getNewVoucherView;

    public GetNewVoucherPresenter(GetNewVoucherView view){
        this.getNewVoucherView=view;
    }

    public void  getNewVoucher(){
        new GetNewVoucherNet().getNewVoucher(new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity getNewVoucherEntity) {
                if(getNewVoucherEntity.getResult_code().equals("0")){
                    try {
                        JSONObject json = new JSONObject(getNewVoucherEntity.getResult_info().toString());
                        GetNewVoucherEntity bean = new Gson().fromJson(json.toString(), GetNewVoucherEntity.class);
                        List<Voucher> list = bean.voucher_list;
                        // Gson leaves voucher_list null when the reply lacks it, and in that case
                        // the view receives null.
                        getNewVoucherView.GetNewVoucherSuccess(list);
                    }catch (Exception e){
                        e.printStackTrace();
                        // Unlike in the other order and payment presenters, a parse or mapping
                        // failure here is routed through this callback's own onError, so the view
                        // still receives "-200" with an empty message.
                        onError(e);
                    }
                }else {
                    getNewVoucherView.GetNewVoucherFail(getNewVoucherEntity.getResult_code(),getNewVoucherEntity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if(getNewVoucherView!=null)
                    getNewVoucherView.GetNewVoucherFail("-200","");
            }
        });
    }
}
