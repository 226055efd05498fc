/*
 * Receives a request's outcome: the reply text, or a failure without details.
 */
package com.bp.core.network.callback;

/** Called on the request's worker thread. */
public interface ResponseCallback {
  void onSuccess(String content);

  void onError();
}
