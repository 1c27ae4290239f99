/*
 * Callback delivering a TestEndBean on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TestEndBean;

public interface TestEndView {
    void requestEndSuccess(TestEndBean bean);
    void requestFail(String errMsg);
}
