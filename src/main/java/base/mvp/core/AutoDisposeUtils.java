/*
 * Builds AutoDispose converters that end an Rx subscription through the lifecycle scope AppState
 * gives for the listener's activity.
 */
package base.mvp.core;

import android.app.Activity;

import com.bp.util.AppState;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

public final class AutoDisposeUtils {
  private AutoDisposeUtils() {
  }

  /** Disposes the stream when the listener's activity is destroyed. */
  public static <T> AutoDisposeConverter<T> bind(NativeCallbackListener listener) {
    return AutoDispose.autoDisposable(() -> AppState.scope((Activity) listener.getContext()));
  }
}
