/*
 * Callback delivering a SequenceIdBean on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SequenceIdBean;

public interface TestStartView {
    void requestSuccess(SequenceIdBean data);
    void requestFail(String errMsg);
}
