/*
 * Writes each event as one info line, for example "event Push/push_open label=x value=0".
 */
package com.bp.util;

/** Analytics events go to the log. */
public final class EventLogger {
  private EventLogger() {
  }

  public static void logEvent(String category, String action, String label, long value) {
    LogUtils.info("event " + category + "/" + action + " label=" + label + " value=" + value);
  }
}
