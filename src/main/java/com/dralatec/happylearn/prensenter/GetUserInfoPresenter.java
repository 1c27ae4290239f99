/*
 * Loads the user's profile and sends a few fire-and-forget updates. getUserInfo and both showVisit
 * overloads use the GetUserInfoNet built in init(), so init() has to run before them.
 * changeTipsStatus builds its own ChangeTipsStatusNet on each call. Only getUserInfo reports back
 * to the GetUserInfoView; the other requests ignore both success and failure.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.net.ChangeTipsStatusNet;
import com.dralatec.happylearn.model.net.GetUserInfoNet;
import com.prirotor.app.engine.net.TaskCallback;

public class GetUserInfoPresenter extends BasePresenter {

    private static final String TAG = "GetUserInfoPresenter";

    private GetUserInfoView userInfoView;
    /**
     * Assigned in init() and null before that.
     */
    private GetUserInfoNet userInfoNet;

    public GetUserInfoPresenter(GetUserInfoView view) {
        super(view);
        this.userInfoView = view;
    }

    @Override
    public void init() {
        userInfoNet = new GetUserInfoNet();
    }

    /**
     * Sends tipTyep only, and the reply and any error are discarded.
     */
    public void showVisit(int tipTyep) {
        userInfoNet.showVisit(tipTyep, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Same as the single-argument form, but also sends a key and a long value. Its results are
     * discarded too.
     */
    public void showVisit(int tipTyep, String key, long value) {
        userInfoNet.showVisit(tipTyep, key, value, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Works without init() because it does not touch userInfoNet.
     */
    public void changeTipsStatus(int pageType, int changeType) {
        ChangeTipsStatusNet net = new ChangeTipsStatusNet();
        net.changeStatus(pageType, changeType, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void getUserInfo() {
        userInfoNet.getUserInfo(new TaskCallback<UserInfoJson>() {
            @Override
            public void onSuccess(UserInfoJson data) {
                if (userInfoView != null) {
                    userInfoView.getUserInfoSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception message is tried as a JSON body so that a server code can reach
                // the view. A null message makes Gson return null, and text that isn't a JSON
                // object makes it throw. Both cases fall through to -200.
                if (userInfoView != null) {
                    try {
                        Gson gson = new Gson();
                        BaseJson json = gson.fromJson(e.getMessage(), BaseJson.class);
                        if (json != null) {
                            userInfoView.getUserInfoFail(json.getCode());
                            // Returns here so that the fallback code below is not sent as a second
                            // failure.
                            return;
                        }
                    } catch (Exception e1) {
                    }
                    userInfoView.getUserInfoFail(-200);
                }
            }
        });
    }
}
