// Stand-in for Play services tasks: an already finished task.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
  private final boolean ok;

  public Task(boolean successful) {
    ok = successful;
  }

  /** Adds a completion listener; it runs at once. */
  public Task<T> b(Activity activity, OnCompleteListener<T> l) {
    l.onComplete(this);
    return this;
  }

  /** Whether the task succeeded. */
  public boolean p() {
    return ok;
  }
}
