/*
 * Sends a batch delete request and reports the outcome to a DeleteAllView. Each call builds a
 * fresh DeleteManyNet, so the presenter keeps no request state beyond the view reference it was
 * given at construction.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.DeleteAllView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.DeleteManyNet;
import com.prirotor.app.engine.net.TaskCallback;

public class DeleteManyPresenter {

    private static final String TAG = "DeleteManyPresenter";

    private DeleteAllView mDeleteAllView;

    public DeleteManyPresenter(DeleteAllView mDeleteAllView) {
        this.mDeleteAllView = mDeleteAllView;
    }


    /**
     * type, ids and position are passed to the network layer unchanged. The view must be non-null,
     * because both callbacks call it without a check.
     */
    public void deleteMany(int type, String ids, String position) {
        DeleteManyNet mDeleteManyNet = new DeleteManyNet();
        mDeleteManyNet.deleteMany(type, ids, position, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mDeleteAllView.deleteManySuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDeleteAllView.deleteManyFail(e.getMessage());
            }
        });
    }
}
