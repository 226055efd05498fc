/*
 * Reuses the rating popup with update texts and points OK at this app's own store page, still with
 * the rate source label.
 */
package com.bp.widget;

import android.app.Activity;
import android.view.View;

import live.wallpaper.cool.neon.circuit.board.R;

/** Tells of a newer version; update opens the app's store page. */
public class PopVersionUpdate extends PopMark {
  public PopVersionUpdate(Activity activity) {
    super(activity);
    // Replaces the rating texts that the parent constructor has just set.
    setTexts(R.string.update_message, R.string.update);
  }

  public void showPopWindow(View anchor) {
    showPopWindow(anchor, activity.getPackageName());
  }
}
