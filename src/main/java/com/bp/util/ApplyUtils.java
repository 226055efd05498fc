/*
 * Applies a live wallpaper through the system chooser. The target is this app's wallpaper service
 * as a flattened component name, and the path is saved for the service before the chooser opens.
 * The target counts as ready when that service is already the active wallpaper.
 */
package com.bp.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bp.module.main.LiveWallpaperService;

public final class ApplyUtils {
  private ApplyUtils() {
  }

  /** Both live types are shown by the app's own wallpaper service. */
  public static String getApplyTarget(Context context, byte wallpaperType) {
    return new ComponentName(context, LiveWallpaperService.class).flattenToString();
  }

  /** Opens the system chooser for the target; the service shows the path kept here. */
  public static void startApply(Activity activity, String path, String target) {
    // Saved before the chooser opens so the service finds the path when it starts.
    SpUtils.putString(activity, LiveWallpaperService.KEY_PATH, path);
    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.unflattenFromString(target));
    // Request code 10 identifies the chooser's result for the calling activity.
    activity.startActivityForResult(intent, 10);
  }

  public static boolean isApplyTargetReady(Context context, String target) {
    WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
    // No WallpaperInfo means no live wallpaper is set, which counts as not ready.
    return info != null && info.getComponent().flattenToString().equals(target);
  }
}
