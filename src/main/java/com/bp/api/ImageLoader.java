/*
 * Fetches a bitmap on the ApiRequest pool. Data that fails to decode produces no callback, and
 * network errors are only logged, so the caller never hears of a failure.
 */
package com.bp.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bp.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
  private ImageLoader() {
  }

  public interface ImageCallback {
    void onImageDownload(Bitmap bitmap);
  }

  /** Downloads and decodes the image off the UI thread; the callback runs there, on success only. */
  public static void load(Context context, String path, ImageCallback callback) {
    ApiRequest.EXECUTOR.execute(() -> {
      try (InputStream in = new URL(ApiRequest.url(path)).openStream()) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // decodeStream returns null for data it cannot decode.
        if (bitmap != null) {
          callback.onImageDownload(bitmap);
        }
      } catch (IOException e) {
        LogUtils.logException(e);
      }
    });
  }
}
