/*
 * Reads a push's data extra and logs an open event with that data as the label.
 */
package com.bp.util.push;

import android.content.Context;
import android.content.Intent;

import com.bp.util.EventLogger;

public final class PushUtils {
  private PushUtils() {
  }

  /** The push's JSON body. */
  public static String getPushData(Intent intent) {
    return intent.getStringExtra("data");
  }

  public static void handlePush(Context context, Intent intent) {
    // A missing type extra is logged as value 0.
    EventLogger.logEvent("Push", "push_open", getPushData(intent), intent.getIntExtra("type", 0));
  }
}
