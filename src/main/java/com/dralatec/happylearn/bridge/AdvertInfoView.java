package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.AdvertInfo;

/**
 * Success passes an int id together with the AdvertInfo; failure passes the id and text.
 */
public interface AdvertInfoView {

    void requestAdvertFail(int id, String errMsg);

    void requestAdvertSuccess(int id,AdvertInfo info);
}
