/*
 * Callback for an information detail: InformationDetailJson on success, error text on failure, and
 * a separate path delivering the detail image as a string.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.InformationDetailJson;

public interface InformationView {

    void getInformationSuccess(InformationDetailJson data);
    void getInformationFail(String errorMsg);
    void getDetailImgSuccess(String detailImg);
}
