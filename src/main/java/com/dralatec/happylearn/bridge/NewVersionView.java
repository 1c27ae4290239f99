/*
 * Callback delivering a VersionEntity on success, or an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.VersionEntity;

public interface NewVersionView {
    void getNewVersionSuccess(VersionEntity data);
    void getNewVersionFail(int  error);
}
