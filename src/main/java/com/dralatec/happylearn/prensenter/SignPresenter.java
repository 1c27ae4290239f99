/*
 * Sends a sign request through a SignNet created in init and tells SignView how many points were
 * added. On code 0 it reads addScore from the reply's data object and passes it on as an int.
 * Other codes and request errors go to signFail, the latter as -200.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.SignView;
import com.dralatec.happylearn.model.net.SignNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SignPresenter extends BasePresenter {
    private static final String TAG = "SignPresenter";

    private SignNet signNet;
    private SignView signView;

    public SignPresenter(SignView signView) {
        super(signView);
        this.signView = signView;
    }

    @Override
    public void init() {
        signNet = new SignNet();
    }

    public void sign() {
        signNet.sign(new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (signView != null) {
                    if (data.get("code").getAsInt() == 0) {
                        Gson gson = new Gson();
                        // The data field is turned back into text and reparsed as a JsonObject, so
                        // it must hold an object. A missing addScore gives null here.
                        JsonElement scoreElement = gson.fromJson(data.get("data").toString(), JsonObject.class).get("addScore");
                        String addScore = (scoreElement == null || scoreElement.isJsonNull()) ? null : scoreElement.getAsString();
                        // A missing, JSON null or empty addScore counts as 0, so "" yields
                        // signSuccess(0) and "12" yields 12. Text that is not an integer, such as
                        // "1.5", makes parseInt throw.
                        if (addScore == null || addScore.equals("")) {
                            addScore = "0";
                        }
                        signView.signSuccess(Integer.parseInt(addScore));
                    } else {
                        signView.signFail(data.get("code").getAsInt());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (signView != null) {
                    signView.signFail(-200);
                }
            }
        });
    }
}
