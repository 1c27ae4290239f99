/*
 * Callback delivering a list of InformationBaseJson entries on success, or error message text when
 * loading the information fails.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.InformationBaseJson;

import java.util.List;

public interface InformationDataView {

    void getInformationSuccess(List<InformationBaseJson> list);
    void getInformationFail(String errorMsg);
}
