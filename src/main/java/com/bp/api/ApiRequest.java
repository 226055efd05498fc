/*
 * Builds a query string from the endpoint and params, resolves it with url, and reads the whole
 * reply as UTF-8 text. The reply is available either blocking through execute, or on the shared
 * cached pool through request, whose handle interrupts the worker. The pool and copy also run
 * WallpaperTask downloads and ImageLoader fetches.
 */
package com.bp.api;

import com.bp.core.network.base.AppContext;
import com.bp.core.network.base.RequestHandle;
import com.bp.core.network.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import live.wallpaper.cool.neon.circuit.board.R;

/** A GET to one endpoint of the server named by R.string.server_url, run off the UI thread. */
public class ApiRequest {
  public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
  private final String endpoint;
  private Map<String, String> params = new HashMap<>();

  public ApiRequest(String endpoint) {
    this.endpoint = endpoint;
  }

  public void setParams(Map<String, String> params) {
    this.params = params;
  }

  /** Resolves a server-relative path against the server address. */
  public static String url(String path) {
    // Anything starting with "http" is used as it is; otherwise the path is appended to server_url
    // with no separator added.
    return path.startsWith("http") ? path : AppContext.get().getString(R.string.server_url) + path;
  }

  public String execute() throws IOException {
    StringBuilder query = new StringBuilder(endpoint);
    char separator = '?';
    for (Map.Entry<String, String> e : params.entrySet()) {
      // Keys are appended as they are and values URL-encoded; for example, {type=1} on
      // "wallpapers" gives "wallpapers?type=1". HashMap order decides the parameter order.
      query.append(separator).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
      separator = '&';
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    URLConnection connection = new URL(url(query.toString())).openConnection();
    try (InputStream in = connection.getInputStream()) {
      copy(in, out, null, 0);
    }
    return out.toString("UTF-8");
  }

  public RequestHandle request(ResponseCallback callback) {
    Future<?> future = EXECUTOR.submit(() -> {
      String content;
      try {
        content = execute();
      } catch (IOException e) {
        // Exactly one of onError or onSuccess runs, on the pool thread.
        callback.onError();
        return;
      }
      callback.onSuccess(content);
    });
    return () -> future.cancel(true);
  }

  public interface Progress {
    void onProgress(int total, int now) throws IOException;
  }

  public static void copy(InputStream in, OutputStream out, Progress progress, int total) throws IOException {
    byte[] buffer = new byte[8192];
    int now = 0;
    // Stops at the end of the stream; now counts the bytes written so far, and total is passed on
    // unchanged, which is -1 when the content length is unknown.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
      now += n;
      if (progress != null) {
        progress.onProgress(total, now);
      }
    }
  }
}
