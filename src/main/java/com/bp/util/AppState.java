/*
 * Registered as lifecycle callbacks, it counts started activities to tell whether the app is in
 * the background. It also hands out one CompletableSubject per activity, which completes when that
 * activity is destroyed so that work bound to it can end.
 */
package com.bp.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.subjects.CompletableSubject;

import java.util.Map;
import java.util.WeakHashMap;

/** Tracks whether any activity is started, and completes an activity's scope when it is destroyed. */
public class AppState implements Application.ActivityLifecycleCallbacks {
  /**
   * Rises on each start and falls on each stop; zero means no activity is started.
   */
  private static int started;
  /**
   * Weak keys let a destroyed activity and its subject be collected without explicit removal.
   */
  private static final Map<Activity, CompletableSubject> SCOPES = new WeakHashMap<>();

  public static boolean isBackground() {
    return started == 0;
  }

  /**
   * Synchronized lazy creation, so every caller for the same activity gets one shared subject.
   */
  public static synchronized CompletableSubject scope(Activity activity) {
    CompletableSubject scope = SCOPES.get(activity);
    if (scope == null) {
      scope = CompletableSubject.create();
      SCOPES.put(activity, scope);
    }
    return scope;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    started++;
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
    started--;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Creates the subject first if none exists, so anyone who subscribes to it later completes at
    // once.
    scope(activity).onComplete();
  }
}
