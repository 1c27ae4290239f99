/*
 * A service that only logs its lifecycle. Clients bind, cast the returned IBinder to MyBinder and
 * call getService() to reach this instance, then call execute() on it directly.
 */
package com.dralatec.happylearn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class ShareService extends Service {

    private static final String TAG = "ShareService";

    private MyBinder binder = new MyBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ===");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ===");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind: ===");
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ===");
        // If the process is killed, the system will not recreate the service until something
        // starts it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ===");
        super.onDestroy();
    }

    public class MyBinder extends Binder {

        public ShareService getService() {
            return ShareService.this;
        }
    }

    /**
     * Returns a fixed string.
     */
    public String execute() {
        return "hello";
    }
}
