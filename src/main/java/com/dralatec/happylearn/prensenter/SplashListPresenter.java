/*
 * Requests the splash list and reports it to a SplashListView. On error it tries to read the
 * exception message as JSON with Gson into a NoDataJson to recover a server code, and falls back
 * to -200.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.SplashListView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.bean.SplashListBean;
import com.dralatec.happylearn.model.net.SplashListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SplashListPresenter {

    private static final String TAG = SplashListPresenter.class.getSimpleName();
    private SplashListView mSplashListView;

    public SplashListPresenter(SplashListView splashListView){
        this.mSplashListView = splashListView;
    }

    public void get(){

        // A new SplashListNet is built on each call, so no helper is kept between calls.
        SplashListNet net = new SplashListNet();

        net.get(new TaskCallback<List<SplashListBean>>() {
            @Override
            public void onSuccess(List<SplashListBean> list) {
                mSplashListView.getSplashListSuccess(list);
            }

            @Override
            public void onError(Exception t) {
                NoDataJson json = null;
                try {
                    Gson gson = new Gson();
                    // If the message is null or not valid JSON, the exception is caught and
                    // printed and json stays null, which selects the -200 branch below.
                    json = gson.fromJson(t.getMessage().toString(), NoDataJson.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(json != null) {
                    mSplashListView.getSplashListFail(json.getCode());
                }
                else{
                    mSplashListView.getSplashListFail(-200);
                }
            }
        });
    }
}
