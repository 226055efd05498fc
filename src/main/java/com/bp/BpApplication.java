/*
 * Application subclass that keeps a static reference to itself and the files-dir path at startup,
 * and registers AppState to track activity lifecycles.
 */
package com.bp;

import android.app.Application;

import com.bp.util.AppState;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class BpApplication extends Application {
  private static BpApplication instance;
  /** The app's files dir; downloads and the wallpaper cache live below it. */
  public static String dataPath;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // Set before any activity is created, so WallpaperTask and WallpaperManager can build paths
    // from it; it is null until this runs.
    dataPath = getFilesDir().getAbsolutePath();
    registerActivityLifecycleCallbacks(new AppState());
  }

  public static BpApplication getInstance() {
    return instance;
  }

  public static FirebaseRemoteConfig getRemoteConfig() {
    return FirebaseRemoteConfig.getInstance();
  }

  /** No sign-in exists in this app, so no user is ever logged in. */
  public static Object getLoginUser() {
    return null;
  }
}
