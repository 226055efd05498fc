/*
 * Shows short or long toasts from a string resource using the application context, so no activity
 * is needed.
 */
package com.bp.util;

import android.widget.Toast;

import com.bp.core.network.base.AppContext;

public final class ToastUtils {
  private ToastUtils() {
  }

  public static void show(int resId) {
    Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT).show();
  }

  public static void showLong(int resId) {
    Toast.makeText(AppContext.get(), resId, Toast.LENGTH_LONG).show();
  }
}
