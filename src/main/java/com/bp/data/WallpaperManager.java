/*
 * Singleton that supplies WallpaperModel lists to one LoadCallback. reload reads a JSON cache
 * under dataPath; when the cache is missing, unreadable or empty, it asks the server with the
 * default type code and the app's package name. Both paths go through parse, which clears unLock
 * on ids stored in the comma-delimited unlocked set. They also go through deliver, which turns a
 * null or empty list into onEmpty. Server results are posted to the main looper, while the cache
 * path delivers on the caller's thread.
 */
package com.bp.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bp.BpApplication;
import com.bp.api.ApiRequest;
import com.bp.core.network.base.AppContext;
import com.bp.core.network.callback.ResponseCallback;
import com.bp.model.ResponseModel;
import com.bp.model.WallpaperModel;
import com.bp.util.LogUtils;
import com.bp.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

import org.json.JSONException;

/** Wallpaper lists from the cache file and from the server, with the unlocks applied. */
public class WallpaperManager {
  private static final String KEY_UNLOCKED = "unlocked_wallpapers";
  private static WallpaperManager instance;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Only one receiver at a time; while this is null, deliver drops results without notice.
   */
  private LoadCallback loadCallback;

  public interface LoadCallback {
    void onLoaded(List<WallpaperModel> result, boolean isCache);

    void onEmpty();
  }

  public static synchronized WallpaperManager getInstance() {
    if (instance == null) {
      instance = new WallpaperManager();
    }
    return instance;
  }

  public void setLoadCallback(LoadCallback loadCallback) {
    this.loadCallback = loadCallback;
  }

  /** Gives the cache file as cached data, or with no cache asks the server. */
  public void reload() {
    File cache = new File(BpApplication.dataPath, "wallpapers" + File.separator + "local_data_json.txt");
    List<WallpaperModel> list = null;
    try {
      // Reading blocks the calling thread; an IOException falls through to the server request, as
      // does a file with no items.
      list = cache.exists() ? parse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)) : null;
    } catch (IOException e) {
      LogUtils.logException(e);
    }
    if (list == null || list.isEmpty()) {
      Context context = AppContext.get();
      requestData(Integer.parseInt(context.getString(R.string.default_type_code)), context.getPackageName());
    } else {
      deliver(list, true);
    }
  }

  /** Gives the server's list on the UI thread. */
  public void requestData(int type, String pkgName) {
    HashMap<String, String> params = new HashMap<>();
    params.put("type", String.valueOf(type));
    params.put("pkgName", pkgName);
    ApiRequest request = new ApiRequest("wallpapers");
    request.setParams(params);
    request.request(new ResponseCallback() {
      @Override
      public void onSuccess(String content) {
        List<WallpaperModel> list = null;
        try {
          ResponseModel response = ResponseModel.parse(content);
          // A non-zero code leaves list null, which deliver reports as onEmpty, the same as a JSON
          // error or a network failure.
          if (response.success()) {
            list = parse(response.result);
          }
        } catch (JSONException e) {
          LogUtils.logException(e);
        }
        List<WallpaperModel> result = list;
        // Posted from the pool thread, so both outcomes reach the callback on the UI thread.
        handler.post(() -> deliver(result, false));
      }

      @Override
      public void onError() {
        handler.post(() -> deliver(null, false));
      }
    });
  }

  /** Remembers the unlock; every later list gets it too. */
  public void markUnlocked(WallpaperModel model) {
    model.unLock = 0;
    Context context = AppContext.get();
    // Stored with commas on both sides, growing from "," to ",7," to ",7,9,", so that parse can
    // match ",7," without also matching 17 or 70. A repeated unlock appends the id again and still
    // matches.
    SpUtils.putString(context, KEY_UNLOCKED, SpUtils.getString(context, KEY_UNLOCKED, ",") + model.id + ",");
  }

  private List<WallpaperModel> parse(String json) {
    // Gson returns null for empty input, which is why the loop below is guarded.
    List<WallpaperModel> list = new Gson().fromJson(json, new TypeToken<List<WallpaperModel>>() {
    }.getType());
    String unlocked = SpUtils.getString(AppContext.get(), KEY_UNLOCKED, ",");
    if (list != null) {
      for (WallpaperModel model : list) {
        if (unlocked.contains("," + model.id + ",")) {
          model.unLock = 0;
        }
      }
    }
    return list;
  }

  private void deliver(List<WallpaperModel> list, boolean isCache) {
    if (loadCallback == null) {
      return;
    }
    if (list == null || list.isEmpty()) {
      loadCallback.onEmpty();
    } else {
      loadCallback.onLoaded(list, isCache);
    }
  }
}
