/*
 * Fetches user info for an access token and open id and reports it to a WXUserInfoView.
 * WXUserInfoNet is created in init(), which must run first. The raw JsonObject reply is checked by
 * its "code" member. On 0, its "data" member is parsed by Gson into a WXUserInfoEntity.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.WXUserInfoView;
import com.dralatec.happylearn.model.bean.WXUserInfoEntity;
import com.dralatec.happylearn.model.net.WXUserInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WXUserInfoPresenter extends BasePresenter {

    private static final String TAG = WXUserInfoPresenter.class.getSimpleName();
    /**
     * Null until init() assigns it.
     */
    private WXUserInfoNet wxUserInfoNet;
    private WXUserInfoView wxUserInfoView;

    public WXUserInfoPresenter(WXUserInfoView wxUserInfoView){
        super(wxUserInfoView);
        this.wxUserInfoView = wxUserInfoView;
    }

    @Override
    public void init() {
        wxUserInfoNet = new WXUserInfoNet();
    }

    public void getWXUserInfo(String access_token, String openId){
        wxUserInfoNet.getWXUserInfo(access_token, openId, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                if(wxUserInfoView != null) {
                    if(json.get("code").getAsInt() == 0){
                        // The "data" element is turned back into a JSON string and parsed again by
                        // a new Gson instance on each reply.
                        WXUserInfoEntity wxUserInfoEntity = new Gson().fromJson(json.get("data").toString(), WXUserInfoEntity.class);
                        wxUserInfoView.getWXUserInfoSuccess(wxUserInfoEntity);
                    }
                    else{
                        // Any nonzero code is forwarded as is.
                        wxUserInfoView.getWXUserInfoFail(json.get("code").getAsInt());
                    }

                }
            }

            @Override
            public void onError(Exception t) {
                if(wxUserInfoView != null){
                    // Transport errors report the fixed code -200.
                    wxUserInfoView.getWXUserInfoFail(-200);
                }
            }
        });
    }

}
