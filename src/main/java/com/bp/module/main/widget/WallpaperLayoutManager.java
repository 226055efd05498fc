/*
 * Hosts one full-size engine surface view and forwards visibility, scene loading and pause/resume
 * to it. Callers reach the surface through the getter, and release detaches it from the frame.
 */
package com.bp.module.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** The frame around the engine surface that previews live wallpapers. */
public class WallpaperLayoutManager extends FrameLayout {
  private final Cocos2dxGLSurfaceView surfaceView;

  public WallpaperLayoutManager(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new Cocos2dxGLSurfaceView(context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
    return surfaceView;
  }

  public void setWallpaperVisible(boolean visible) {
    // INVISIBLE rather than GONE, so the frame keeps its size while hidden.
    setVisibility(visible ? VISIBLE : INVISIBLE);
  }

  /** Loads the prepared folder; the engine reports the replacement by broadcast. */
  public void setLiveWallpaper(byte wallpaperType, String previewPath, String path) {
    surfaceView.replaceScene(path);
  }

  public void pause() {
    surfaceView.onPause();
  }

  public void resume() {
    surfaceView.onResume();
  }

  /**
   * Stopping the animation is the same as pausing the surface.
   */
  public void stopAnimation() {
    pause();
  }

  public void release() {
    // Detaches the surface; the getter still returns the same object afterwards.
    removeView(surfaceView);
  }
}
