/*
 * Feeds both intercepted touches and its own touches to a GestureDetector, and reports a rightward
 * fling through OnRightFling.
 */
package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The classify panel; a fling to the right is reported to close it. */
public class MoreContainer extends RelativeLayout {
  private OnRightFling listener;
  private final GestureDetector detector;

  public interface OnRightFling {
    void onSlideRight();
  }

  public MoreContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts as rightward when the x speed is positive and larger than the vertical
        // speed: vx 1200, vy -300 counts; vx 200, vy 500 does not.
        if (velocityX > Math.abs(velocityY) && listener != null) {
          listener.onSlideRight();
          return true;
        }
        return false;
      }
    });
  }

  public void setListener(OnRightFling listener) {
    this.listener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Children keep their touches until the detector claims a fling; then the panel takes over the
    // gesture.
    return detector.onTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    detector.onTouchEvent(event);
    // Returning true keeps the later events of the gesture coming here, so the detector sees the
    // whole fling.
    return true;
  }
}
