/*
 * Thin wrappers over android.util.Log that put every message under one shared tag.
 */
package com.bp.util;

import android.util.Log;

public final class LogUtils {
  private static final String TAG = "bp";

  private LogUtils() {
  }

  public static void debug(String msg) {
    Log.d(TAG, msg);
  }

  public static void info(String msg) {
    Log.i(TAG, msg);
  }

  public static void warn(String msg) {
    Log.w(TAG, msg);
  }

  public static void logException(Throwable e) {
    // Logged at error level together with the stack trace.
    Log.e(TAG, "exception", e);
  }
}
