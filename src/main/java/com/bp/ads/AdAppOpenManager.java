/*
 * A static counter that is never instantiated; it starts at zero in each process.
 */
package com.bp.ads;

/** Counts apply clicks, which the app-open ad is paced by. */
public final class AdAppOpenManager {
  public static int applyClickCount;

  private AdAppOpenManager() {
  }
}
