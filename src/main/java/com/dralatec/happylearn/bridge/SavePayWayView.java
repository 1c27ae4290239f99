/*
 * Callback for saving the payment method: NoDataJson on success, an integer code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.NoDataJson;

public interface SavePayWayView {
    void savePayWaySuccess(NoDataJson data);
    void savePayWayFail(int code);

}
