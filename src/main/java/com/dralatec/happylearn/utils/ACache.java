/*
 * Keeps one cache object per cache directory and stores each value in its own file, named by the
 * URL-encoded key, using Java serialization. get() resolves the ACache folder under the app cache
 * directory and returns the shared instance for that path. put and getAsObject are synchronized on
 * that instance, so a read and a write of the same key within the process do not interleave. A
 * null value deletes the entry, and any read failure comes back as null.
 */
package com.dralatec.happylearn.utils;

import com.dralatec.happylearn.HappyLearnApplication;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 以字符串为键的磁盘缓存：每个键一个文件，存放序列化后的值，进程重启后仍在。
 */
public class ACache {

    /**
     * Instances keyed by absolute directory path, so every get(Context) call for this app returns
     * the same object and therefore the same lock; guarded by the synchronized static get.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        // Created up front; put calls mkdirs again in case the directory was removed since.
        mDir.mkdirs();
    }

    /**
     * 用 HappyLearnApplication 的 Context
     */
    public static ACache get() {
        return get(HappyLearnApplication.getInstance());
    }

    public static synchronized ACache get(Context context) {
        // getApplicationContext makes the directory resolve the same way whichever Context the
        // caller passes.
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        ACache cache = sInstances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 保存一个值；null 删除该键
     */
    public synchronized void put(String key, Serializable value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        mDir.mkdirs();
        // Overwrites any existing file for the key; on a failed write the partial file is deleted,
        // so a later read finds no entry.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * 读取保存的对象，没有或读不出时返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns the stored object as Object, so callers must cast; a class that no longer
            // deserializes comes back as null through the catch.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Not synchronized itself; the lock is taken inside getAsObject.
     */
    public Object get(String key) {
        return getAsObject(key);
    }

    /**
     * 读取为字符串：数字等非字符串值转为其文本
     */
    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    private File file(String key) {
        try {
            // Encoding turns any key into a single file name, e.g. "user/1" becomes "user%2F1", so
            // a key cannot reach into a subfolder; UTF-8 is always supported by Java.
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
