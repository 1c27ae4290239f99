/*
 * Forces a logout on broadcast. Only when a non-empty token is cached does it finish every tracked
 * activity, clear the token and call actionTiming(-10). It then shows a toast chosen by the "type"
 * extra and opens LoginActivity as a fresh task.
 */
package com.dralatec.happylearn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.ActivityTracker;

public class MyOutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty or absent token means the user is already logged out, so repeated broadcasts do
        // nothing.
        if (!TextUtils.isEmpty(ACache.get().getAsString(Constants.TOKEN))) {
            ActivityTracker.finishAll();
            ACache.get().put(Constants.TOKEN, "");
            ((HappyLearnApplication) HappyLearnApplication.getAppContext()).actionTiming(-10);
            // A missing extra defaults to 0, so only type 1 gets the not-logged-in text and any
            // other value shows Constants.NO_OUT.
            if (intent.getIntExtra("type", 0) == 1) {
                Toast.makeText(context, "未登陆", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, Constants.NO_OUT, Toast.LENGTH_SHORT).show();
            }
            // A receiver context needs NEW_TASK to start an activity, and CLEAR_TASK leaves the
            // login screen as the task's only activity.
            context.startActivity(new Intent(context, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
