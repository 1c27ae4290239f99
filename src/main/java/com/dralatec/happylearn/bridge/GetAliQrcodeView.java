/*
 * Callback delivering an AliQrcodeEntity on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.AliQrcodeEntity;

public interface GetAliQrcodeView {
    void getAliQrcodeSuccess(AliQrcodeEntity data);
    void getAliQrcodeFail(String error);
}
