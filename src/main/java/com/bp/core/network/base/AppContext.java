/*
 * Returns the application instance as a Context; this is null until BpApplication.onCreate has
 * run.
 */
package com.bp.core.network.base;

import android.content.Context;

import com.bp.BpApplication;

public final class AppContext {
  private AppContext() {
  }

  public static Context get() {
    return BpApplication.getInstance();
  }
}
