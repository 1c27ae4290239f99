/*
 * Sends a test-end request with the test id, a test_source value and a wifi string. It passes the
 * returned TestEndBean, or the error message, to a TestEndView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.TestEndView;
import com.dralatec.happylearn.model.bean.TestEndBean;
import com.dralatec.happylearn.model.net.TestEndNet;
import com.prirotor.app.engine.net.TaskCallback;

public class TestEndPresenter {

    private TestEndView mDataView;

    public TestEndPresenter(TestEndView dataView) {
        this.mDataView = dataView;
    }

    public void testEnd(String testId, int test_source, String wifi) {

        // A new TestEndNet is created on every call, so calls share only the view.
        TestEndNet net = new TestEndNet();

        net.testEnd(testId, test_source, wifi, new TaskCallback<TestEndBean>() {
            @Override
            public void onSuccess(TestEndBean sequenceIdBean) {
                mDataView.requestEndSuccess(sequenceIdBean);
            }

            @Override
            public void onError(Exception t) {
                mDataView.requestFail(t.getMessage());
            }
        });
    }
}
