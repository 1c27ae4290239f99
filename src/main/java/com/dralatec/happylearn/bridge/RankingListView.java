/*
 * Callback delivering a RankingBean on success, or an integer type and a message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.RankingBean;

public interface RankingListView {
    void requestListSuccess(RankingBean list);
    void requestFail(int type,String errMsg);
}
