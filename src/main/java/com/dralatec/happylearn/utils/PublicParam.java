/*
 * Static helpers used across the app. They lazily obtain and configure a shared download manager,
 * read and write a few flags and a message in the preference file "massage", measure a remote file
 * by its HTTP content length and a local file by its readable bytes, and check whether the active
 * network is Wi-Fi. Nothing is per-instance: manager, urlConnection and length are static, so they
 * are shared by every caller.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zhuiji7.filedownloader.download.DownLoadManager;
import com.zhuiji7.filedownloader.download.DownLoadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PublicParam {


    /**
     * Null until setDownLoadManager obtains one from DownLoadService.
     */
    public static DownLoadManager manager;
    private static HttpURLConnection urlConnection;
    private static int length;

    /**
     * 获取下载器请求
     */
    public static void setDownLoadManager() {
        // Only the first successful call configures the manager. If the service returns null, the
        // field stays null, and a later call tries again.
        if (manager == null) {
            manager = DownLoadService.getDownLoadManager();
            if (manager == null) {
                return;
            }
            manager.changeUser("luffy");
            manager.setSupportBreakpoint(true);//支持断点下载
        }

    }


    //保存消息
    public static void setMessage(Context context, String message) {
        // The message is stored under the key "massage", in the same file as the boolean flags.
        SharedPreferences.Editor editor = context.getSharedPreferences("massage", Context.MODE_PRIVATE).edit();
        editor.putString("massage", message);
        editor.commit();
    }

    public static boolean getIsWiFi(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("massage", Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        return preferences.getBoolean("IsWiFi", true);
    }

    public static void setIsBlue(Context context, boolean isBlue) {
        SharedPreferences.Editor editor = context.getSharedPreferences("massage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isBlue", isBlue);
        editor.commit();
    }

    public static boolean getIsBlue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("massage", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        return preferences.getBoolean("isBlue", false);
    }

    public static void setisIntroduce(Context context, boolean isIntroduce) {
        SharedPreferences.Editor editor = context.getSharedPreferences("massage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isIntroduce", isIntroduce);
        editor.commit();
    }

    public static boolean getisIntroduce(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("massage", Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        return preferences.getBoolean("isIntroduce", true);
    }


    //保存IsWiFi设置
    public static void setIsWiFi(Context context, boolean IsWiFi) {
        SharedPreferences.Editor editor = context.getSharedPreferences("massage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IsWiFi", IsWiFi);
        editor.commit();
    }


    public static String getMessage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("massage", Context.MODE_PRIVATE);
        return preferences.getString("massage", "");
    }

    /**
     * 获取下载文件的大小
     *
     * @param path
     * @return
     */
    public static int getFileSize(String path) {
        // Reset first, so an IOException yields 0. getContentLength gives -1 when the server sends
        // no length, and opening the connection does network I/O, which Android does not allow on
        // the main thread.
        length = 0;
        URL url = null;
        try {
            url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();// 打开链接
            length = urlConnection.getContentLength();// 获取文件大小
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * 看看本地文件大小
     *
     * @param path
     * @return
     */
    public static int getFileSize(File path) {
        // For a freshly opened stream on a regular file, available() equals the file size. A
        // missing file is created empty and 0 is returned, and any exception also leaves 0.
        long size = 0;
        try {
            if (path.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(path);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            } else {
                path.createNewFile();
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) size;
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; with no active
     * network, it returns false.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
