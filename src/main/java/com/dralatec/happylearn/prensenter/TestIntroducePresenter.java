/*
 * Fetches a test's introduction details by id through TestIntroduceNet.getList. It forwards the
 * TestIntroduceInfo result, or the exception message, to a TestIntroduceView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.TestIntroduceView;
import com.dralatec.happylearn.model.bean.TestIntroduceInfo;
import com.dralatec.happylearn.model.net.TestIntroduceNet;
import com.prirotor.app.engine.net.TaskCallback;

public class TestIntroducePresenter {

    private TestIntroduceView mDataView;

    public TestIntroducePresenter(TestIntroduceView dataView) {
        this.mDataView = dataView;
    }

    public void getDetails(String testId) {

        // Both outcomes call the view passed to the constructor directly, and each request uses
        // its own net helper.
        TestIntroduceNet net = new TestIntroduceNet();

        net.getList(testId, new TaskCallback<TestIntroduceInfo>() {
            @Override
            public void onSuccess(TestIntroduceInfo sequenceIdBean) {
                mDataView.requestSuccess(sequenceIdBean);
            }

            @Override
            public void onError(Exception t) {
                mDataView.requestFail(t.getMessage());
            }
        });
    }
}
