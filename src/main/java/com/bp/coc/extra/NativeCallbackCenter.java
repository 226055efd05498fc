/*
 * Keeps one static listener and forwards native callbacks to it. Every code is broadcast only to
 * this app's own package, and only code 100 also calls the listener's onEngineInitialized.
 */
package com.bp.coc.extra;

import android.content.Intent;

import base.mvp.core.NativeCallbackListener;

import com.bp.core.network.base.AppContext;

/** Where the engine's native library reports back: code 100 scene up, 101 replacement done. */
public final class NativeCallbackCenter {
  private static NativeCallbackListener listener;

  private NativeCallbackCenter() {
  }

  public static void setListener(NativeCallbackListener callbackListener) {
    listener = callbackListener;
  }

  public static void release(NativeCallbackListener callbackListener) {
    // Cleared only by the listener that is currently set, so a late release from an older screen
    // does not remove a newer screen's registration.
    if (listener == callbackListener) {
      listener = null;
    }
  }

  /** Called by the engine; sends the "load_sence" broadcast with the code and its data. */
  public static void onNativeCallback(int code, String data) {
    Intent intent = new Intent("load_sence").putExtra("code", code).putExtra("data", data);
    AppContext.get().sendBroadcast(intent.setPackage(AppContext.get().getPackageName()));
    if (code == 100 && listener != null) {
      listener.onEngineInitialized();
    }
  }
}
