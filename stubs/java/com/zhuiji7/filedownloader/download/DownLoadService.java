// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): the service that holds the download manager.
package com.zhuiji7.filedownloader.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service {

    private static DownLoadManager downLoadManager;

    /** 服务未启动时（如在 Robolectric 下）也给出同一个下载器 */
    public static synchronized DownLoadManager getDownLoadManager() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        }
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDownLoadManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDownLoadManager().stopAllTask();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
