/*
 * Keeps ordered string lists as JSON arrays in the private "history" preferences file, one list
 * per key, so several histories can exist side by side. Every change reads the whole list through
 * getHistory, edits it in memory and writes it back through save. Writes use apply, so the next
 * read sees them at once while the disk write happens in the background.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：按键存于 SharedPreferences，最新的在前
 */
public class HistoryUtils {

    public static final String DEFAULT_KEY = "search_history";

    private static final String PREF_NAME = "history";

    public static List<String> getHistory(Context context, String key) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]"; stored text that is not a JSON array gives an empty
            // list.
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 把 text 放到最前（重复的先去掉），最多保留 max 条；空文本不记
     */
    public static void saveHistory(Context context, String key, String text, int max) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        List<String> list = getHistory(context, key);
        // Removes the first equal entry, so an existing entry moves to the front instead of
        // appearing twice.
        list.remove(text);
        list.add(0, text);
        // Drops entries from the oldest end: with max 10 and 10 stored entries, adding a new one
        // removes the last.
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        save(context, key, list);
    }

    public static void deleteHistory(Context context, String key, String text) {
        List<String> list = getHistory(context, key);
        list.remove(text);
        save(context, key, list);
    }

    public static void cleanHistory(Context context, String key) {
        // Removes the key entirely; getHistory then returns an empty list.
        prefs(context).edit().remove(key).apply();
    }

    private static void save(Context context, String key, List<String> list) {
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
