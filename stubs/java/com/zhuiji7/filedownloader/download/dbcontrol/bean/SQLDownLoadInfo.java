// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): the state of a task handed to listeners.
package com.zhuiji7.filedownloader.download.dbcontrol.bean;

public class SQLDownLoadInfo {

    private final String taskID;
    private final long downloadSize;
    private final long fileSize;

    public SQLDownLoadInfo(String taskID, long downloadSize, long fileSize) {
        this.taskID = taskID;
        this.downloadSize = downloadSize;
        this.fileSize = fileSize;
    }

    public String getTaskID() {
        return taskID;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }
}
