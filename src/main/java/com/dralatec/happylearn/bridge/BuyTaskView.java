/*
 * Callback delivering a list of BuyTaskBean items on success, or an integer error code.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.BuyTaskBean;

import java.util.List;

public interface BuyTaskView {

    void getBuyTaskSuccess(List<BuyTaskBean> data);
    void getBuyTaskFail(int error);
}
