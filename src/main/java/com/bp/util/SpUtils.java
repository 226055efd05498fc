/*
 * Typed reads and writes on one private preferences file; a read returns the given default when
 * its key is absent.
 */
package com.bp.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {
  private SpUtils() {
  }

  /**
   * Every helper goes through this one file name, so all keys share a single namespace.
   */
  private static SharedPreferences sp(Context context) {
    return context.getSharedPreferences("bp_settings", Context.MODE_PRIVATE);
  }

  public static long getLong(Context context, String key, long def) {
    return sp(context).getLong(key, def);
  }

  public static void putLong(Context context, String key, long value) {
    // apply() updates memory at once and writes the file in the background.
    sp(context).edit().putLong(key, value).apply();
  }

  public static String getString(Context context, String key, String def) {
    return sp(context).getString(key, def);
  }

  public static void putString(Context context, String key, String value) {
    sp(context).edit().putString(key, value).apply();
  }

  public static boolean getBoolean(Context context, String key, boolean def) {
    return sp(context).getBoolean(key, def);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    sp(context).edit().putBoolean(key, value).apply();
  }
}
