package com.prirotor.app.engine;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that were created, so that finishAll() can close them all (log-out, switch of
 * account).
 */
public class ActivityTracker {

  private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

  public static synchronized void onCreate(Activity activity) {
    sActivities.add(new WeakReference<>(activity));
  }

  public static synchronized void finishAll() {
    for (WeakReference<Activity> ref : sActivities) {
      Activity activity = ref.get();
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    }
    sActivities.clear();
  }
}
