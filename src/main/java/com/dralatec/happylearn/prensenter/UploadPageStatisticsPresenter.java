/*
 * Uploads a page-visit record made of the page, start and end time, app version and token, and
 * reports the outcome to an UploadPageStatisticsView. The UploadPageNet helper is created in
 * init(), which must run first. A reply with code 0 counts as success. Any other code, or a
 * transport error, goes to uploadStatisticsFail with a message.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.UploadPageStatisticsView;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.UploadPageNet;
import com.prirotor.app.engine.net.TaskCallback;

public class UploadPageStatisticsPresenter extends BasePresenter {

    private static final String TAG = "UploadPageStatisticsPre";
    /**
     * Null until init() assigns it.
     */
    private UploadPageNet uploadPageStatisticsNet;
    private UploadPageStatisticsView uploadPageStatisticsView;

    public UploadPageStatisticsPresenter(UploadPageStatisticsView uploadPageStatisticsView){
        super(uploadPageStatisticsView);
        this.uploadPageStatisticsView = uploadPageStatisticsView;
    }

    @Override
    public void init() {
        uploadPageStatisticsNet = new UploadPageNet();
    }

    public void startUploadPageStatistics(String page, String startTime, String endTime, String appVersion, String token){
        uploadPageStatisticsNet.upload(page, startTime, endTime, appVersion, token, new TaskCallback<NoDataJson>() {
            @Override
            public void onSuccess(NoDataJson json) {
                // Nothing is reported when the view is null.
                if(uploadPageStatisticsView != null) {
                    if(json.getCode() == 0){
                        uploadPageStatisticsView.uploadStatisticsSuccess();
                    }
                    else{
                        // A nonzero server code passes the server's own message, while the
                        // transport-error path passes the exception message instead.
                        uploadPageStatisticsView.uploadStatisticsFail(json.getMessage());
                    }

                }
            }

            @Override
            public void onError(Exception t) {
                if(uploadPageStatisticsView != null){
                    uploadPageStatisticsView.uploadStatisticsFail(t.getMessage());
                }
            }
        });
    }

}
