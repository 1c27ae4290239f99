/*
 * Requests one page of information entries from InformationNet and passes the list, or the error
 * message, to an InformationDataView. Both callbacks check the view for null first, so a presenter
 * built with a null view drops the result without error.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.InformationDataView;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.model.net.InformationNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class InformationPresenter
{
    private static final String TAG = InformationPresenter.class.getSimpleName();

    private InformationDataView mInformationView;

    public InformationPresenter(InformationDataView informationDataView) {
        this.mInformationView =informationDataView;
    }

    /**
     * page and pageSize are passed to InformationNet unchanged; no range check is done here.
     */
    public void getInformation(int page , int pageSize) {
        InformationNet net = new InformationNet();
        net.getInformation(page, pageSize, new TaskCallback<List<InformationBaseJson>>() {
            @Override
            public void onSuccess(List<InformationBaseJson> data) {
                if(mInformationView != null)
                    mInformationView.getInformationSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                if(mInformationView != null)
                    mInformationView.getInformationFail(exception.getMessage());
            }
        });
    }

}
