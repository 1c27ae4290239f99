/*
 * Builds the full path for a file inside a directory, creating the directory first; the file
 * itself is not created.
 */
package com.dralatec.happylearn.utils;

import java.io.File;

public class FileUtils {

    /**
     * 在目录 dir 下（不存在则创建）给出文件 name 的完整路径
     */
    public static String createFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }
}
