/*
 * Callback delivering a SearchDataBean on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SearchDataBean;

public interface SearchDataView {
    void requestSuccess(SearchDataBean dataBean);
    void requestFail(String errMsg);

}
