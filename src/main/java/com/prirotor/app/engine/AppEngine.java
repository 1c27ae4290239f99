package com.prirotor.app.engine;

import android.app.Activity;

/**
 * Entry of the engine for screens: a created screen is tracked by ActivityTracker.
 */
public class AppEngine {

  public static void onActivityCreated(Activity activity) {
    ActivityTracker.onCreate(activity);
  }
}
