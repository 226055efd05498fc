// Stand-in for Play services tasks: an already finished task.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
  private final boolean ok;

  public Task(boolean successful) {
    ok = successful;
  }

  /** The listener runs at once. */
  public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> l) {
    l.onComplete(this);
    return this;
  }

  public boolean isSuccessful() {
    return ok;
  }
}
