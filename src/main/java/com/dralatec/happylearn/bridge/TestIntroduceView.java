/*
 * Callback delivering a TestIntroduceInfo on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TestIntroduceInfo;

public interface TestIntroduceView {

    void requestSuccess(TestIntroduceInfo info);
    void requestFail(String errMsg);
}
