/*
 * Fetches the list of purchasable tasks through a new BuyTaskNet on each call and gives the view
 * either the list or an integer failure code. There is no init step, and both callbacks call the
 * view directly.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.BuyTaskView;
import com.dralatec.happylearn.model.bean.BuyTaskBean;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.BuyTaskNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class BuyTaskPresenter {

    private static final String TAG = "SplashListPresenter";

    private BuyTaskView mBuyTaskView;

    public BuyTaskPresenter(BuyTaskView announcementView) {
        mBuyTaskView = announcementView;
    }


    public void get() {

        new BuyTaskNet().get(new TaskCallback<List<BuyTaskBean>>() {
            @Override
            public void onSuccess(List<BuyTaskBean> buyTaskBeen) {
                mBuyTaskView.getBuyTaskSuccess(buyTaskBeen);
            }

            @Override
            public void onError(Exception e) {
                NoDataJson baseJson=null;
                Gson gson=new Gson();
                try {
                    // The error message is parsed as a NoDataJson body to recover the server code.
                    // Any exception, including one from a null message, is printed and leaves
                    // baseJson null, which yields -200.
                    baseJson = gson.fromJson(e.getMessage().toString(), NoDataJson.class);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                if(baseJson!=null){
                    mBuyTaskView.getBuyTaskFail(baseJson.getCode());
                }else{
                    mBuyTaskView.getBuyTaskFail(-200);
                }
            }
        });

    }
}
