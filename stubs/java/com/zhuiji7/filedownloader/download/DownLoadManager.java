// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): downloads each task's URL over HTTP to FileHelper's path, one thread per running task, events on the main thread.
package com.zhuiji7.filedownloader.download;

import android.os.Handler;
import android.os.Looper;

import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;
import com.zhuiji7.filedownloader.download.dbcontrol.bean.SQLDownLoadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownLoadManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, LinkedHashMap<String, Task>> userTasks = new HashMap<>();
    private LinkedHashMap<String, Task> tasks = new LinkedHashMap<>();
    private DownLoadListener allTaskListener;
    private volatile boolean supportBreakpoint;

    DownLoadManager() {
        userTasks.put("", tasks);
    }

    /** 任务按用户分开：切换用户时停下当前用户的任务 */
    public synchronized void changeUser(String userID) {
        stopAllTask();
        tasks = userTasks.get(userID);
        if (tasks == null) {
            tasks = new LinkedHashMap<>();
            userTasks.put(userID, tasks);
        }
    }

    /** 断点续传：停下的任务从已下的部分接着下 */
    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    /** 新任务立即开始下载，存为 (taskID)fileId.mp4；同一 taskID 已有任务时不再添加 */
    public synchronized void addTask(String taskID, String url, String fileId) {
        if (tasks.containsKey(taskID)) {
            return;
        }
        Task task = new Task(taskID, url, fileId + ".mp4");
        task.listener = allTaskListener;
        tasks.put(taskID, task);
        task.start();
    }

    public synchronized ArrayList<TaskInfo> getAllTask() {
        ArrayList<TaskInfo> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            list.add(new TaskInfo(t.taskID, t.fileName, t.running, t.downloadSize, t.fileSize));
        }
        return list;
    }

    public synchronized void setAllTaskListener(DownLoadListener listener) {
        allTaskListener = listener;
        for (Task t : tasks.values()) {
            t.listener = listener;
        }
    }

    public synchronized void removeDownLoadListener(String taskID) {
        Task task = tasks.get(taskID);
        if (task != null) {
            task.listener = null;
        }
    }

    public synchronized void startTask(String taskID) {
        Task task = tasks.get(taskID);
        if (task != null && !task.running) {
            task.start();
        }
    }

    public synchronized void stopTask(String taskID) {
        Task task = tasks.get(taskID);
        if (task != null) {
            task.running = false;
        }
    }

    public synchronized void stopAllTask() {
        for (Task t : tasks.values()) {
            t.running = false;
        }
    }

    /** 删除任务和它未下完的临时文件；已下完的文件不动 */
    public synchronized void deleteTask(String taskID) {
        Task task = tasks.remove(taskID);
        if (task != null) {
            task.listener = null;
            task.deleted = true;
            if (task.running) {
                task.running = false;
            } else {
                task.tempFile.delete();
            }
        }
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.taskID) == task) {
            tasks.remove(task.taskID);
        }
    }

    private class Task implements Runnable {

        final String taskID;
        final String url;
        final String fileName;
        final File file;
        final File tempFile;
        volatile DownLoadListener listener;
        volatile boolean running;
        volatile boolean deleted;
        volatile long downloadSize;
        volatile long fileSize;

        Task(String taskID, String url, String fileName) {
            this.taskID = taskID;
            this.url = url;
            this.fileName = fileName;
            file = new File(FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(taskID) + ")" + fileName);
            tempFile = new File(file.getPath() + ".tmp");
        }

        void start() {
            running = true;
            new Thread(this, "download-" + taskID).start();
        }

        @Override
        public void run() {
            // 同一任务的上一个线程还在收尾时，等它结束再写同一个临时文件
            synchronized (this) {
                download();
            }
        }

        private void download() {
            if (!running) {
                return;
            }
            post(0);
            HttpURLConnection conn = null;
            try {
                file.getParentFile().mkdirs();
                long have = supportBreakpoint && tempFile.exists() ? tempFile.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    have = 0;
                }
                long length = conn.getContentLengthLong();
                fileSize = length < 0 ? -1 : have + length;
                downloadSize = have;
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(tempFile, have > 0)) {
                    byte[] buf = new byte[16 * 1024];
                    long lastReport = 0;
                    int n;
                    while (running && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        downloadSize += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 300) {
                            lastReport = now;
                            post(1);
                        }
                    }
                }
                if (!running) {
                    if (deleted || !supportBreakpoint) {
                        tempFile.delete();
                    }
                    post(2);
                    return;
                }
                fileSize = downloadSize;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
            } catch (IOException e) {
                running = false;
                if (deleted) {
                    tempFile.delete();
                }
                post(3);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /** 最后一次进度在文件移到原位之前报告，之后才算完成 */
        private void complete() {
            DownLoadListener l = listener;
            SQLDownLoadInfo info = new SQLDownLoadInfo(taskID, downloadSize, fileSize);
            if (l != null) {
                l.onProgress(info, supportBreakpoint);
            }
            running = false;
            if (!tempFile.renameTo(file)) {
                if (l != null) {
                    l.onError(info);
                }
                return;
            }
            finished(this);
            if (l != null) {
                l.onSuccess(info);
            }
        }

        /** 0 开始，1 进度，2 停止，3 出错；在主线程通知监听 */
        private void post(final int event) {
            final DownLoadListener l = listener;
            if (l == null) {
                return;
            }
            final SQLDownLoadInfo info = new SQLDownLoadInfo(taskID, downloadSize, fileSize);
            final boolean breakpoint = supportBreakpoint;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (event) {
                        case 0:
                            l.onStart(info);
                            break;
                        case 1:
                            l.onProgress(info, breakpoint);
                            break;
                        case 2:
                            l.onStop(info, breakpoint);
                            break;
                        default:
                            l.onError(info);
                    }
                }
            });
        }
    }
}
