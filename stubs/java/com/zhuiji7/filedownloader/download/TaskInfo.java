// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): a snapshot of one task for the task list.
package com.zhuiji7.filedownloader.download;

public class TaskInfo {

    private final String taskID;
    private final String fileName;
    private boolean onDownloading;
    private long downFileSize;
    private long fileSize;

    TaskInfo(String taskID, String fileName, boolean onDownloading, long downFileSize, long fileSize) {
        this.taskID = taskID;
        this.fileName = fileName;
        this.onDownloading = onDownloading;
        this.downFileSize = downFileSize;
        this.fileSize = fileSize;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isOnDownloading() {
        return onDownloading;
    }

    public void setOnDownloading(boolean onDownloading) {
        this.onDownloading = onDownloading;
    }

    /** 已下载的字节数 */
    public int getProgress() {
        return (int) downFileSize;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
