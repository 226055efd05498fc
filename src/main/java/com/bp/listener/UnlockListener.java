/*
 * Callbacks across an unlock's life; UnlockManager calls the start, end, success, failure and
 * cancel methods.
 */
package com.bp.listener;

public interface UnlockListener {
  void onLoadStart();

  void onUnlockStart();

  void onLoadEnd();

  void onUnlockEnd();

  void onUnlockSuccess();

  void onUnlockCanceled();

  void onUnlockFailed(int failCode);

  void onStateChanged(boolean enable);
}
