/*
 * Callback delivering a SignRecordEntity on success, or an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SignRecordEntity;

public interface SignRecordView {
    void getSignRecordSuccess(SignRecordEntity data);
    void getSignRecordFail(int errorCode);

}
