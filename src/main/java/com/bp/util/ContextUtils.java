/*
 * Checks whether a context is still usable; a null context gives false.
 */
package com.bp.util;

import android.app.Activity;
import android.content.Context;

public final class ContextUtils {
  private ContextUtils() {
  }

  /** An activity is alive until it finishes or is destroyed; other contexts always are. */
  public static boolean isAlive(Context context) {
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      // A finishing activity counts as dead even before it is destroyed.
      return !activity.isFinishing() && !activity.isDestroyed();
    }
    return context != null;
  }
}
