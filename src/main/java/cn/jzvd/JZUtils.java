/*
 * Player helpers that format milliseconds as clock text, walk a Context chain up to its Activity,
 * and keep one playback position per video URL. Save, read and clear all work on the same private
 * SharedPreferences file.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 播放器工具：时间格式、找宿主 Activity、按视频地址保存播放进度。
 */
public class JZUtils {
    /**
     * Name of the preferences file: each key is a video URL and each value is a position in
     * milliseconds.
     */
    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    /**
     * 例如 75000 毫秒为 "01:15"，满一小时为 "1:00:00"。
     */
    public static String stringForTime(int timeMs) {
        // Negative input is clamped to zero, and division truncates, so 1999 ms shows as 00:01.
        // Hours have no upper limit: 90000000 ms is 25 hours, 0 minutes and 0 seconds, giving
        // 25:00:00.
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers until one is an Activity. If the chain reaches a context
        // that is not a wrapper, the result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static SharedPreferences progressPrefs(Context context) {
        return context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    public static void saveProgress(Context context, String url, int position) {
        progressPrefs(context).edit().putInt(url, position).apply();
    }

    public static int getSavedProgress(Context context, String url) {
        // Gives 0 when nothing is stored for the URL, and callers treat that as start from the
        // beginning.
        return progressPrefs(context).getInt(url, 0);
    }

    /**
     * url 为 null 时清除所有视频的进度。
     */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            progressPrefs(context).edit().clear().apply();
        } else {
            progressPrefs(context).edit().remove(url).apply();
        }
    }
}
