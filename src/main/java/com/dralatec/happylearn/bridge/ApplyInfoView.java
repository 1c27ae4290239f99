/*
 * Callback reporting an ApplyInfo on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ApplyInfo;

public interface ApplyInfoView {
    void requestFail(String errMsg);
    void requestSuccess(ApplyInfo applyInfo);
}
