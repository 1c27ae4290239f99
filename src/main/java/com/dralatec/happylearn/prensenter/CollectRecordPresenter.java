/*
 * Requests a page of collection records through CollectRecordNet and passes the PageBaseJson, or
 * the error message, to the CollectRecordView. init must run before getCollectRecord, since the
 * network helper is created there.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.CollectRecordView;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.model.net.CollectRecordNet;
import com.prirotor.app.engine.net.TaskCallback;

public class CollectRecordPresenter extends BasePresenter {

    private static final String TAG = "CollectRecordPresenter";

    private CollectRecordNet recordNet;
    private CollectRecordView collectRecordView;

    public CollectRecordPresenter(CollectRecordView collectRecordView) {
        super(collectRecordView);
        this.collectRecordView=collectRecordView;
    }

    @Override
    public void init() {
        recordNet=new CollectRecordNet();
    }

    /**
     * pageNo, pageStatus and deleteStatus go straight to the network helper. type is also captured
     * by the callback and handed back on success, so the view knows which record type the page
     * belongs to.
     */
    public void getCollectRecord( int type, int pageNo, int pageStatus, int deleteStatus){
        recordNet.getCollectRecord(type, pageNo, pageStatus, deleteStatus, new TaskCallback<PageBaseJson>() {
            @Override
            public void onSuccess(PageBaseJson pageBaseJson) {
                if(collectRecordView!=null){
                    collectRecordView.getCollectRecordSuccess(type,pageBaseJson);
                }
            }

            @Override
            public void onError(Exception e) {
                if(collectRecordView!=null){
                    collectRecordView.getCollectRecordFail(e.getMessage());
                }
            }
        });
    }
}
