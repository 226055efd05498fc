/*
 * Fetches the theme for a package from the server as a one-shot Rx stream. The request runs on
 * ApiRequest's executor, and the parsed ThemeBean is observed on the main looper through a Handler
 * post. The stream is bound to the listener's auto-dispose scope before the callback subscribes.
 */
package com.bp.module.themestore.api;

import android.os.Handler;
import android.os.Looper;

import base.mvp.core.callback.DataCallback;

import com.bp.api.ApiRequest;
import com.bp.model.ResponseModel;
import com.bp.model.ThemeBean;
import com.google.gson.Gson;
import com.lwp.mvp.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class ThemeApi {
  private static final ThemeApi INSTANCE = new ThemeApi();

  public static ThemeApi getInstance() {
    return INSTANCE;
  }

  /** The server's theme for the package, delivered on the UI thread while the listener lives. */
  public void fetchTheme(String pkgName, DataCallback<ThemeBean> callback) {
    // fromCallable defers the blocking request until subscribe, then emits its single value or its
    // exception.
    Observable.fromCallable(() -> {
      ApiRequest request = new ApiRequest("theme");
      request.setParams(Collections.singletonMap("pkgName", pkgName));
      ResponseModel response = ResponseModel.parse(request.execute());
      // A failed response becomes an ApiException carrying the server's code and message, which
      // ends the stream with an error instead of a value.
      if (!response.success()) {
        throw new ApiException(response.code, response.message);
      }
      return new Gson().fromJson(response.result, ThemeBean.class);
    }).subscribeOn(Schedulers.from(ApiRequest.EXECUTOR))
        .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
        .as(callback.listener.<ThemeBean>autoDisposeScope())
        .subscribe(callback);
  }
}
