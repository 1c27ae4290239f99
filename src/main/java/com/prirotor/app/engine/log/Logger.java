/*
 * Thin static wrappers over android.util.Log. Each method passes the tag, the message and, where
 * present, the throwable straight through at debug, error or warning level.
 */
package com.prirotor.app.engine.log;

import android.util.Log;

/**
 * The engine's log, written through android.util.Log.
 */
public class Logger {

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void d(String tag, String msg, Throwable tr) {
    Log.d(tag, msg, tr);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    Log.e(tag, msg, tr);
  }

  public static void w(String tag, String msg, Throwable tr) {
    Log.w(tag, msg, tr);
  }
}
