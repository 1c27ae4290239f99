/*
 * Watches connectivity broadcasts and, when Wi-Fi is not in the CONNECTED state, shows a short
 * "WIFI已断开" toast. The toast appears only if the shared download manager in PublicParam reports at
 * least one task. Each receiver instance drops the first broadcast it gets, using the isFirst
 * flag. Network info is read null-safely from ConnectivityManager.
 */
package com.dralatec.happylearn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dralatec.happylearn.utils.PublicParam;
import com.zhuiji7.filedownloader.download.TaskInfo;

import java.util.ArrayList;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();

    /**
     * This is per receiver instance, so only the first delivery to this object is skipped and
     * every later one is handled.
     */
    boolean isFirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 忽略注册后收到的第一次广播
        if (isFirst) {
            isFirst = false;
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi NetworkInfo yields a null state, which fails the CONNECTED check and
            // is treated like a disconnect.
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : null;
            //如果3G、wifi、2G等网络状态改变，则检测当前网络状态
            if (NetworkInfo.State.CONNECTED == wifi) {//判断wifi是否连接状态

            } else {
                // flag stays false when the manager is null or its task list is null or empty, so
                // nothing is shown when no downloads exist.
                boolean flag = false;
                if (PublicParam.manager != null) {
                    ArrayList<TaskInfo> all = PublicParam.manager.getAllTask();
                    if (all != null && all.size() > 0) {
                        flag = true;
                    }
                }
                if (flag) {
                    Toast.makeText(context, "WIFI已断开", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
