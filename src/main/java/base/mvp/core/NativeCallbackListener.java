/*
 * Declares the callbacks that carry engine startup, results, cancels, messages and ApiException
 * errors to a listener, which also supplies its context and AutoDispose scope.
 */
package base.mvp.core;

import android.content.Context;

import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

/** What the engine and the data calls report back to, usually an activity. */
public interface NativeCallbackListener {
  /**
   * Called by NativeCallbackCenter when the engine reports code 100.
   */
  void onEngineInitialized();

  <T> AutoDisposeConverter<T> autoDisposeScope();

  void onResult(Object obj);

  void onCancel();

  void onMessage(String msg);

  void onError(ApiException e);

  Context getContext();
}
