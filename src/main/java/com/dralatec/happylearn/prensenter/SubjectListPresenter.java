/*
 * Loads the subject list for a segment and passes either the list or the error message to a
 * SubjectListView.
 */
package com.dralatec.happylearn.prensenter;

import android.text.TextUtils;
import android.util.Log;

import com.dralatec.happylearn.bridge.SubjectListView;
import com.dralatec.happylearn.model.bean.SubjectInfo;
import com.dralatec.happylearn.model.net.SubjectListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectListPresenter {

    private static final String TAG = SubjectListPresenter.class.getSimpleName();
    private SubjectListView mSubjectListView;

    public SubjectListPresenter(SubjectListView subjectListView){
        this.mSubjectListView = subjectListView;
    }

    public void get(String segmentId){
        // An empty or null segmentId is replaced by "2" before the request, since
        // TextUtils.isEmpty treats both as empty.
        if(TextUtils.isEmpty(segmentId)){
            segmentId = "2";
        }

        SubjectListNet net = new SubjectListNet();

        // The first argument is always "100"; only segmentId varies between calls.
        net.get("100", segmentId, new TaskCallback<List<SubjectInfo>>() {
            @Override
            public void onSuccess(List<SubjectInfo> list) {
                Log.i(TAG, "onSuccess: " + list);
                mSubjectListView.subjectListSuccess(list);
            }

            @Override
            public void onError(Exception t) {
                mSubjectListView.subjectListFail(t.getMessage());
            }
        });
    }
}
