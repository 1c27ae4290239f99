/*
 * Requests an advert for a type and a product id through a new AdvertInfoNet on each call, and
 * reports the AdvertInfo or the error message to the view.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.AdvertInfoView;
import com.dralatec.happylearn.model.bean.AdvertInfo;
import com.dralatec.happylearn.model.net.AdvertInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class AdvertInfoPresenter {

    private AdvertInfoView mDataView;

    public AdvertInfoPresenter(AdvertInfoView dataView) {
        mDataView = dataView;
    }

    /**
     * type is final so both callbacks can echo it back, which lets one view tell apart the answers
     * to several calls made with different types.
     */
    public void getAdvert(final int type, String productId) {

        AdvertInfoNet netUtil = new AdvertInfoNet();
        netUtil.getAdvert(type, productId, new TaskCallback<AdvertInfo>() {
            @Override
            public void onSuccess(AdvertInfo advertInfo) {
                mDataView.requestAdvertSuccess(type, advertInfo);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestAdvertFail(type, e.getMessage());
            }
        });

    }

}
