/*
 * Each engine owns one engine surface, which is resumed and pointed at the saved path when the
 * wallpaper becomes visible, and paused when it is hidden.
 */
package com.bp.module.main;

import android.service.wallpaper.WallpaperService;

import com.bp.util.SpUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** The app's live wallpaper: the engine surface shows the path kept by ApplyUtils.startApply. */
public class LiveWallpaperService extends WallpaperService {
  public static final String KEY_PATH = "live_wallpaper_path";

  @Override
  public Engine onCreateEngine() {
    Cocos2dxGLSurfaceView surface = new Cocos2dxGLSurfaceView(this);
    return new Engine() {
      @Override
      public void onVisibilityChanged(boolean visible) {
        if (visible) {
          surface.onResume();
          // The path is read again on every show, so a newly applied wallpaper appears the next
          // time it becomes visible; an unset key gives an empty path.
          surface.replaceScene(SpUtils.getString(LiveWallpaperService.this, KEY_PATH, ""));
        } else {
          surface.onPause();
        }
      }
    };
  }
}
