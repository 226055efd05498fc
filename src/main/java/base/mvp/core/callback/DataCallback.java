/*
 * Adapts an RxJava Observer to the listener: values go to the subclass's onData, errors go to the
 * listener's onError, and subscribe and completion do nothing.
 */
package base.mvp.core.callback;

import base.mvp.core.NativeCallbackListener;

import com.lwp.mvp.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands each value to onData and each error to the listener as an ApiException. */
public abstract class DataCallback<T> implements Observer<T> {
  public final NativeCallbackListener listener;

  protected DataCallback(NativeCallbackListener listener) {
    this.listener = listener;
  }

  protected abstract void onData(T data);

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(T t) {
    onData(t);
  }

  @Override
  public void onError(Throwable e) {
    // A non-ApiException is wrapped with code -1 and its message as the text; a null message
    // becomes the string "null" through String.valueOf.
    listener.onError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, String.valueOf(e.getMessage())));
  }

  @Override
  public void onComplete() {
  }
}
