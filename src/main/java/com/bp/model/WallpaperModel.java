/*
 * Gson fills the public fields; task and googleAd are transient, so they are never read from or
 * written to JSON.
 */
package com.bp.model;

import com.bp.activity.WallpaperTask;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One carousel item. wallpaperType: 0 static, 1 scene zip, 2 charge, 3 video. unLock is the view
 * level (0 usable, 1 video unlock, 2 VIP). type 1 marks an inserted native ad item.
 */
public class WallpaperModel {
  public int id;
  public String pkgName;
  public byte wallpaperType;
  public byte unLock;
  public int type;
  public String resPath;
  public String moviePath;
  public String guidePath;
  public boolean isFirstUnLock;
  public transient WallpaperTask task;
  public transient UnifiedNativeAd googleAd;

  public String getPreviewPath() {
    return guidePath;
  }

  public boolean hasReady() {
    // Ready only once a task exists and either its download or earlier files have put it in READY.
    return task != null && task.state == WallpaperTask.STATE_READY;
  }
}
