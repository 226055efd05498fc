/*
 * Slides the button along x with 200 ms animations. Hiding shifts it by twice its width and
 * showing returns it to zero offset; before layout the width is 0, so hiding then moves nothing.
 */
package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A floating button that slides off to the right and back; a gone button stays gone. */
public class YFloatingButton extends ImageView {
  public YFloatingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void show() {
    animate().translationX(0).setDuration(200).start();
  }

  public void hide() {
    animate().translationX(getWidth() * 2).setDuration(200).start();
  }
}
