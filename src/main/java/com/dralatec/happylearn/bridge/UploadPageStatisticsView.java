/*
 * Callback for uploading page statistics: no data on success, error text on failure.
 */
package com.dralatec.happylearn.bridge;

public interface UploadPageStatisticsView {
    void uploadStatisticsSuccess();
    void uploadStatisticsFail(String errMsg);
}
