/*
 * Fetches the current activity and hands it to a PartyView as a Party object. PartyNet performs
 * the request. On code "0", result_info is mapped through Gson into PartyEntity and its
 * active_info is delivered; this value is null if the field is absent from the reply, because Gson
 * leaves missing fields unset. Other codes go to PartyFail with the server message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.PartyView;
import com.dralatec.happylearn.model.bean.Party;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.PartyEntity;
import com.dralatec.happylearn.model.net.newnet.PartyNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class PartyPresenter {
    private static final String TAG = "PartyPresenter";

    private PartyView partyView;

    public PartyPresenter(PartyView partyView) {
        this.partyView = partyView;
    }

    /**
     * 获取活动
     */
    public void getParty() {
        new PartyNet().getParty(new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (data.getResult_code().equals("0")) {
                    try {
                        // Parse errors and network errors both reach PartyFail with code "-200"
                        // and an empty message.
                        JSONObject json = new JSONObject(data.getResult_info().toString());
                        Party active_info = new Gson().fromJson(json.toString(), PartyEntity.class).active_info;
                        partyView.PartySuccess(active_info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        partyView.PartyFail("-200", "");
                    }
                } else {
                    partyView.PartyFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (partyView != null) {
                    partyView.PartyFail("-200", "");
                }
            }
        });
    }


}
