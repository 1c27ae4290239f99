/*
 * Fetches the latest app version through a NewVersionNet made in init and delivers the parsed
 * VersionEntity to NewVersionView. On failure it tries to read the exception message as a BaseJson
 * body so the view can receive the server's own code. It falls back to -200 when that message
 * cannot be read as BaseJson.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.NewVersionView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.VersionEntity;
import com.dralatec.happylearn.model.net.NewVersionNet;
import com.prirotor.app.engine.net.TaskCallback;

public class NewVersionPresenter extends BasePresenter {
    private static final String TAG = "NewVersionPresenter";

    private NewVersionNet newVersionNet;
    private NewVersionView newVersionView;

    public NewVersionPresenter(NewVersionView newVersionView) {
        super(newVersionView);
        this.newVersionView = newVersionView;
    }

    @Override
    public void init() {
        newVersionNet = new NewVersionNet();
    }

    public void getNewVersion() {
        newVersionNet.getNewVersion(new TaskCallback<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity data) {
                if (newVersionView != null) {
                    newVersionView.getNewVersionSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (newVersionView != null) {
                    Gson gson = new Gson();
                    BaseJson mBaseJson;
                    try {
                        // Any parse problem, including a null message, lands in the catch below
                        // and leaves mBaseJson null. Gson returns null for an empty message, so
                        // that case also ends at -200.
                        mBaseJson = gson.fromJson(e.getMessage().toString(), BaseJson.class);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        mBaseJson = null;
                    }
                    if (newVersionView != null) {
                        if (mBaseJson != null) {
                            // Only a successfully parsed body lets the server's own code through
                            // to the view.
                            newVersionView.getNewVersionFail(mBaseJson.getCode());
                        } else {
                            newVersionView.getNewVersionFail(-200);
                        }
                    }
                }
            }
        });
    }
}
