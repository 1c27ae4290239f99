/*
 * Callback delivering a list of HelpListBean entries on success, or an integer error code.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.HelpListBean;

import java.util.List;

public interface HelpListView {
    void getHelpListSuccess(List<HelpListBean> list);
    void getHelpListFail(int error);
}
