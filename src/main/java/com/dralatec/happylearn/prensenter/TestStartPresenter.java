/*
 * Requests a SequenceIdBean for a test id through TestStartNet. It forwards the bean, or the
 * exception message on error, to a TestStartView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.TestStartView;
import com.dralatec.happylearn.model.bean.SequenceIdBean;
import com.dralatec.happylearn.model.net.TestStartNet;
import com.prirotor.app.engine.net.TaskCallback;

public class TestStartPresenter {

    private TestStartView mDataView;

    public TestStartPresenter(TestStartView dataView) {
        this.mDataView = dataView;
    }

    public void getList(String testId) {

        // Each call builds its own TestStartNet, so calls share no state beyond the view.
        TestStartNet net = new TestStartNet();

        net.getList(testId, new TaskCallback<SequenceIdBean>() {
            @Override
            public void onSuccess(SequenceIdBean sequenceIdBean) {
                mDataView.requestSuccess(sequenceIdBean);
            }

            @Override
            public void onError(Exception t) {
                mDataView.requestFail(t.getMessage());
            }
        });
    }

}
