/*
 * Downloads an APK on a background thread, started by the first onBind that carries a url, and
 * reports progress to a single listener on the main thread. The worker writes happylearn.apk into
 * the app's external downloads folder, or into internal files when that folder is unavailable. It
 * posts each whole-percent change as a fraction, then DONE. Clients get the service through
 * DownloadBinder and call setOnProgressListener, which replays the last value.
 */
package com.dralatec.happylearn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 绑定时下载 extra "happylearn_apk_url" 给出的安装包；进度 0~1 在主线程回调，完成时回调 2.0，失败时提示
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /** 下载完成时回调的进度值 */
    private static final float DONE = 2.0f;

    private final DownloadBinder mBinder = new DownloadBinder();
    /**
     * Every progress post runs on the main looper, and mProgress is written only inside those
     * posts, so the worker thread never touches it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener mListener;
    /** 最近一次进度，-1 表示尚无 */
    private float mProgress = -1;
    /**
     * mWorker is non-null once a download has started, which stops a later bind from starting a
     * second thread. It is never reset.
     */
    private Thread mWorker;

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * 设置监听；已有进度时立即补发一次，不漏掉完成
     */
    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
        if (listener != null && mProgress >= 0) {
            listener.onProgress(mProgress);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("happylearn_apk_url");
        // A bind without the url extra returns the binder without downloading, so it can still
        // attach a listener to a download already running.
        if (mWorker == null && url != null) {
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url);
                }
            }, TAG);
            mWorker.start();
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mListener = null;
        if (mWorker != null) {
            // interrupt only sets a flag. The loop checks it after each read, so a read that is
            // blocked ends only when data or an error arrives.
            mWorker.interrupt();
        }
        super.onDestroy();
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File apk = new File(dir, "happylearn.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when no length is sent. total is then not positive, so
            // no percentage posts happen and only DONE is reported.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                long percent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Returning here skips DONE, leaving a partial file and no final callback.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // 每变化 1% 回调一次
                    if (total > 0 && done * 100 / total != percent) {
                        // For example, with total 200000 and done 8192, percent becomes 4 and
                        // 0.04096 is posted. Later chunks post again only when the integer percent
                        // changes.
                        percent = done * 100 / total;
                        post((float) done / total);
                    }
                }
            }
            Log.i(TAG, "download done: " + apk);
            post(DONE);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            // 进度回调没有失败值，失败在主线程提示
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DownloadService.this, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mProgress is stored before the listener is notified, so a listener attached
                // later gets this value replayed.
                mProgress = progress;
                if (mListener != null) {
                    mListener.onProgress(progress);
                }
            }
        });
    }
}
