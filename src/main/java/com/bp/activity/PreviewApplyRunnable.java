package com.bp.activity;

import android.view.View;

import com.bp.util.LogUtils;

final class PreviewApplyRunnable implements Runnable {
    final ActMainActivity.PreviewReadyListener listener;

    PreviewApplyRunnable(ActMainActivity.PreviewReadyListener listener) {
      this.listener = listener;
    }

    /**
     * The current item is checked again because the page may have changed between posting this
     * and running it.
     */
    @Override
    public void run() {
      try {
        if (listener.activity.currentWallpaper() == listener.model) {
          listener.activity.applyLiveWallpaper(listener.model.wallpaperType, listener.model.getPreviewPath(), listener.model.task.getPath());
          listener.activity.progressLayout.setVisibility(View.GONE);
          listener.activity.resetProgress();
        }
      } catch (Exception e) {
        LogUtils.logException(e);
      }
    }
  }
