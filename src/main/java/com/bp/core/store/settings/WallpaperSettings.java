/*
 * A thin wrapper over SpUtils with one key per slot; the boolean becomes part of the key, as in
 * "applied_path_false". Each getInstance call creates a new wrapper holding the application
 * context.
 */
package com.bp.core.store.settings;

import android.content.Context;

import com.bp.util.SpUtils;

/** The applied flag and path per slot (false: the home screen slot). */
public class WallpaperSettings {
  private final Context context;

  private WallpaperSettings(Context context) {
    this.context = context.getApplicationContext();
  }

  public static WallpaperSettings getInstance(Context context) {
    return new WallpaperSettings(context);
  }

  public void setApplied(boolean slot) {
    // Only ever sets true; nothing here clears the flag.
    SpUtils.putBoolean(context, "applied_" + slot, true);
  }

  public void setAppliedPath(boolean slot, String path) {
    SpUtils.putString(context, "applied_path_" + slot, path);
  }

  public String getAppliedPath(boolean slot) {
    return SpUtils.getString(context, "applied_path_" + slot, null);
  }
}
