/*
 * Sets a downloaded image as the system wallpaper. The intent's img_url is resolved to a full URL
 * and streamed on ApiRequest's executor straight into WallpaperManager. The result code is then
 * handed back on the UI thread before the activity finishes.
 */
package com.bp.module.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.widget.Toast;

import com.bp.api.ApiRequest;
import com.bp.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import live.wallpaper.cool.neon.circuit.board.R;

/** Sets the image at img_url as the system wallpaper and returns RESULT_OK, or RESULT_CANCELED. */
public class StaticWallpaperSetActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String url = ApiRequest.url(getIntent().getStringExtra("img_url"));
    // The download and setStream both block, so they run off the UI thread; any IOException turns
    // the result into RESULT_CANCELED.
    ApiRequest.EXECUTOR.execute(() -> {
      int result = RESULT_OK;
      try (InputStream in = new URL(url).openStream()) {
        WallpaperManager.getInstance(this).setStream(in);
      } catch (IOException e) {
        LogUtils.logException(e);
        result = RESULT_CANCELED;
      }
      int code = result;
      runOnUiThread(() -> {
        if (code != RESULT_OK) {
          Toast.makeText(this, R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
        setResult(code);
        finish();
      });
    });
  }
}
