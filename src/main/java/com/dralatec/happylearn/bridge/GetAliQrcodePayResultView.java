/*
 * Callback for a QR-code payment result query, delivering an AliQrcodePayResultEntity on success
 * or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.AliQrcodePayResultEntity;

public interface GetAliQrcodePayResultView {
    void getAliQrcodePayResultSuccess(AliQrcodePayResultEntity data);
    void getAliQrcodePayResultFail(String error);
}
