/*
 * Callback for saving a payment result: NoDataJson on success, an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.NoDataJson;

public interface SavePayResultView {
    void savePayResultSuccess(NoDataJson data);
    void savePayResultFail(int code);

}
