/*
 * Lets an activity send page-usage statistics through UploadPageStatisticsPresenter, with this
 * object as the presenter's callback view. Both startUpload forms forward their fields to the
 * presenter. Success and failure results are only logged.
 */
package com.dralatec.happylearn.utils;

import android.app.Activity;
import android.util.Log;

import com.dralatec.happylearn.bridge.UploadPageStatisticsView;
import com.dralatec.happylearn.prensenter.UploadPageStatisticsPresenter;

/**
 * 描述:上传页面时间
 */
public class UploadPageStatisticsUtil implements UploadPageStatisticsView {
    private static final String TAG = "UploadPageStatisticsUti";
    private Activity mContext;
    private UploadPageStatisticsPresenter uploadPageStatisticsPresenter;

    public UploadPageStatisticsUtil(Activity mContext) {
        this.mContext = mContext;
        // The presenter gets this object so it can report results back through
        // uploadStatisticsSuccess and uploadStatisticsFail.
        uploadPageStatisticsPresenter = new UploadPageStatisticsPresenter(this);
        // init runs in the constructor, so the presenter is set up before any startUpload call.
        uploadPageStatisticsPresenter.init();
    }

    public void startUpload(String type_name, String begin_time, String info_content) {
        // The short form sends empty strings for type_value and end_time.
        uploadPageStatisticsPresenter.startUploadPageStatistics(type_name, "", begin_time, "", info_content);
    }

    public void startUpload(String type_name, String type_value, String begin_time, String end_time,
                            String info_content) {
        uploadPageStatisticsPresenter.startUploadPageStatistics(type_name, type_value, begin_time, end_time, info_content);
    }

    @Override
    public void uploadStatisticsSuccess() {
        Log.i(TAG, "uploadStatisticsSuccess: ===");
    }

    @Override
    public void uploadStatisticsFail(String message) {
        // A failure is only logged; nothing is retried or shown to the user.
        Log.i(TAG, "uploadStatisticsFail: ===" + message);
    }
}
