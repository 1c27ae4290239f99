// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): the download listener the app implements.
package com.zhuiji7.filedownloader.download;

import com.zhuiji7.filedownloader.download.dbcontrol.bean.SQLDownLoadInfo;

public interface DownLoadListener {

    void onStart(SQLDownLoadInfo info);

    void onProgress(SQLDownLoadInfo info, boolean isSupportBreakpoint);

    void onStop(SQLDownLoadInfo info, boolean isSupportBreakpoint);

    void onSuccess(SQLDownLoadInfo info);

    void onError(SQLDownLoadInfo info);
}
