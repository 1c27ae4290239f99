/*
 * Loads one help detail entry and passes it, or the error message, to a HelpDetailView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.HelpDetailView;
import com.dralatec.happylearn.model.bean.HelpDetailBean;
import com.dralatec.happylearn.model.net.HelpDetailNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 帮助详情
 */
public class HelpDetailPresenter {

    private static final String TAG = "HelpDetailPresenter";

    private HelpDetailView mHelpDetailView;

    public HelpDetailPresenter(HelpDetailView view) {
        this.mHelpDetailView = view;
    }

    /**
     * type is sent as the lookup key, and neither path checks the view for null.
     */
    public void get(String type) {
        HelpDetailNet helpListNet = new HelpDetailNet();
        helpListNet.get(type, new TaskCallback<HelpDetailBean>() {

            @Override
            public void onSuccess(HelpDetailBean data) {
                {
                    mHelpDetailView.HelpDetailSuccess(data);;
                }
            }

            @Override
            public void onError(Exception e) {
                mHelpDetailView.HelpDetailFail(e.getMessage());
            }
        });
    }

    /**
     * Delegates to get, so the id is sent as the type argument and the same callbacks fire.
     */
    public void getOne(String id) {
        get(id);
    }
}
