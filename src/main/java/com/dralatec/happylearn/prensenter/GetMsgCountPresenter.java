/*
 * Requests unread message counts and reports them to a GetMsgCountView as two strings.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.GetMsgCountView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.GetMsgCountNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class GetMsgCountPresenter {

    private static final String TAG = "GetClerkPresenter";

    private GetMsgCountView getMsgCountView;

    public GetMsgCountPresenter(GetMsgCountView view) {
        this.getMsgCountView = view;
    }

    public void getCount(){
        GetMsgCountNet mGetMsgCountNet = new GetMsgCountNet();
        mGetMsgCountNet.getCount(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // Both counts default to "0". Only userCount is read from the reply, so sysCount
                // is always passed as "0".
                String userCount = "0";
                String sysCount = "0";
                try {
                    // Parse failures, such as a missing unReadNewsCount key, are printed and leave
                    // userCount at "0", while success is still reported.
                    String d = data.getData().toString();
                    JSONObject json = new JSONObject(d);
                    userCount = json.getString("unReadNewsCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getMsgCountView != null) {
                    getMsgCountView.getCountSuccess(userCount, sysCount);
                }
            }

            // A failed request produces no view callback at all.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
