/*
 * Reads the app's default SharedPreferences by key; each getInstance call builds a new wrapper
 * around the same preferences.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读取
 */
public class PreferenceHelper {

    private final SharedPreferences mPrefs;

    private PreferenceHelper(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * 保存的值，没有时为 null
     */
    public Object get(String key) {
        // The value comes back as whatever type was stored, e.g. Integer or String, so callers
        // cast or convert it.
        return mPrefs.getAll().get(key);
    }
}
