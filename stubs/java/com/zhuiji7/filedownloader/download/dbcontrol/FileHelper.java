// Stand-in for the zhuiji7 file downloader (com.zhuiji7.filedownloader): where downloads are stored and how a task id is made safe for a file name.
package com.zhuiji7.filedownloader.download.dbcontrol;

import android.os.Environment;

public class FileHelper {

    public static String getFileDefaultPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/FileDownloader";
    }

    /** 去掉文件名里不能用的字符 */
    public static String filterIDChars(String id) {
        return id == null ? "" : id.replaceAll("[\\\\/:*?\"<>|]", "");
    }
}
