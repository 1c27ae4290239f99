package com.dralatec.happylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具类
 */
public class PreferencesUtil {
    private SharedPreferences settings;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PreferencesUtil(Context context) {
        this.settings = context.getSharedPreferences("_PREF_FILE", Context.MODE_PRIVATE);
        this.sharedPreferences = context.getSharedPreferences("_PREF_FILE", Context.MODE_PRIVATE);
        this.editor = this.settings.edit();
    }

    /**
     * 保存参数值
     * @param key
     * @param value
     */
    public boolean setSettingParam(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
        return false;
    }

    /**
     * 保存参数值
     * @param key
     * @param value
     */
    public boolean setSettingParam(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
        return false;
    }

    /**
     * 保存参数值
     * @param key
     * @param value
     */
    public boolean setSettingParam(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
        return false;
    }

    /**
     * 保存参数值
     * @param key
     * @param value
     */
    public boolean setSettingParam(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
        return false;
    }

    /**
     * 返回参数值
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getSettingParam(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 返回参数值
     * @param key
     * @param defaultValue
     * @return
     */
    public String getSettingParam(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 返回参数值
     * @param key
     * @param defaultValue
     * @return
     */
    public float getSettingParam(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);

    }

    /**
     * 返回参数值
     * @param key
     * @param defaultValue
     * @return
     */
    public int getSettingParam(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
}
