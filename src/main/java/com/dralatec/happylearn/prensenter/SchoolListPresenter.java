/*
 * Serves two requests for SchoolListView: a paged school search filtered by province, city and
 * name, and the submission of a student application. Each call builds its own net object. Both
 * report failures through the same requestFail with the exception message, so from that callback
 * alone the view cannot tell which request failed.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SchoolListView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SchoolInfo;
import com.dralatec.happylearn.model.net.ApplyNet;
import com.dralatec.happylearn.model.net.SchoolListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SchoolListPresenter {
    private SchoolListView mDataView;

    public SchoolListPresenter(SchoolListView view) {
        this.mDataView = view;
    }

    /**
     * Filters are forwarded unchanged to SchoolListNet, and the list arrives at requestListSuccess
     * as received.
     */
    public void getList(int page, String province, String city, String name) {
        SchoolListNet net = new SchoolListNet();
        net.getList(page, province, city, name, new TaskCallback<List<SchoolInfo>>() {
            @Override
            public void onSuccess(List<SchoolInfo> data) {
                mDataView.requestListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }

    /**
     * The BaseJson reply is not inspected, so any success callback means applySuccess. The view
     * must be non-null for both methods.
     */
    public void apply(String studentName, String phone, String province, String grade,
                      String majorId, String majorName, String college,
                      String collegeId, String remark) {
        ApplyNet net = new ApplyNet();
        net.uesrApply(studentName, phone, province, grade, majorId, majorName,
                college, collegeId, remark, new TaskCallback<BaseJson>() {
                    @Override
                    public void onSuccess(BaseJson data) {
                        mDataView.applySuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        mDataView.requestFail(e.getMessage());
                    }
                });
    }
}
