/*
 * Fetches the help list for a HelpListView and turns request failures into a numeric code.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.HelpListView;
import com.dralatec.happylearn.model.bean.HelpListBean;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.net.HelpListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class HelpListPresenter {

    private static final String TAG = "HelpListPresenter";

    private HelpListView mHelpListView;

    public HelpListPresenter(HelpListView view) {
        this.mHelpListView = view;
    }

    public void get() {
        HelpListNet helpListNet = new HelpListNet();
        helpListNet.get(new TaskCallback<List<HelpListBean>>() {

            @Override
            public void onSuccess(List<HelpListBean> data) {
                // The list is passed on as received, with no null or empty check.
                mHelpListView.getHelpListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // The error message is parsed as a NoDataJson body to recover a server code. A
                // null message, or text that isn't a JSON object, throws inside the try and leaves
                // json null.
                Gson gson = new Gson();
                NoDataJson json = null;
                try {
                    json = gson.fromJson(e.getMessage().toString(), NoDataJson.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (json!=null){
                    mHelpListView.getHelpListFail(json.getCode());
                }else {
                    mHelpListView.getHelpListFail(-200);
                }
            }
        });
    }
}
