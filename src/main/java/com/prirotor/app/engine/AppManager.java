package com.prirotor.app.engine;

import android.app.Activity;

/**
 * Screens that close together when the user leaves the app.
 */
public class AppManager {

  public static void addActivity(Activity activity) {
    ActivityTracker.onCreate(activity);
  }

  /**
   * Finishes every tracked screen.
   */
  public static void exitApp() {
    ActivityTracker.finishAll();
  }
}
