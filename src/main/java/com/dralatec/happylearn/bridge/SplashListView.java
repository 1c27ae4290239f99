/*
 * Callback delivering a list of SplashListBean entries on success, or an integer code when the
 * request fails.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SplashListBean;

import java.util.List;

public interface SplashListView {
    void getSplashListSuccess(List<SplashListBean> list);
    void getSplashListFail(int code);
}
