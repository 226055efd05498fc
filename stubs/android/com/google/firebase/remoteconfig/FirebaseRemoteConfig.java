// Stand-in for Firebase Remote Config: values come from system properties.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig I = new FirebaseRemoteConfig();

  public static FirebaseRemoteConfig getInstance() {
    return I;
  }

  /** Always succeeds. */
  public Task<Boolean> fetchAndActivate() {
    return new Task<>(true);
  }

  public boolean getBoolean(String key) {
    return Boolean.getBoolean(key);
  }
}
