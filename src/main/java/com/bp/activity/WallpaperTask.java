/*
 * Tracks one wallpaper's download through IDLE, LOADING and READY, with the first state taken from
 * whether the lwp folder already holds files. start is the entry point: it reports a ready task
 * straight away, or moves an idle one to LOADING and runs download on the shared ApiRequest
 * executor. download streams the file with progress callbacks, unpacks or moves it, then sets
 * READY and reports. An IOException resets the state to IDLE so that start can retry, and release
 * makes the next progress callback throw, which aborts the copy.
 */
package com.bp.activity;

import com.bp.BpApplication;
import com.bp.api.ApiRequest;
import com.bp.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Prepares one live wallpaper: downloads its scene zip (type 1) or video (type 3) into
 * dataPath/wallpapers/&lt;id&gt;/ and unpacks it into the lwp folder that the surface loads.
 */
public class WallpaperTask {
  public static final int STATE_IDLE = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_READY = 2;

  public interface PreviewReadyListener {
    void onPreviewReady();

    void onProgressChanged(int total, int now);
  }

  final int index;
  final String url;
  final byte wallpaperType;
  final String folderPath;
  public volatile int state;
  private volatile boolean released;
  PreviewReadyListener readyListener;

  public WallpaperTask(int index, String url, byte wallpaperType) {
    this.index = index;
    this.url = url;
    this.wallpaperType = wallpaperType;
    String name = new File(url).getName();
    // The folder name is the url's last path segment without its extension; for example, a url
    // ending in "abc/42.zip" gives dataPath/wallpapers/42.
    folderPath = BpApplication.dataPath + File.separator + "wallpapers" + File.separator
        + name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
    String[] files = new File(getPath()).list();
    // Any file in the lwp folder counts as ready, which relies on download putting files there
    // only after the copy has finished.
    state = files != null && files.length > 0 ? STATE_READY : STATE_IDLE;
  }

  public String getPath() {
    return folderPath + File.separator + "lwp" + File.separator;
  }

  /** A ready task reports at once; an idle one downloads off the UI thread. */
  public synchronized void start() {
    if (state == STATE_READY) {
      // readyListener must be set before start; download also calls it from the worker thread when
      // it finishes.
      readyListener.onPreviewReady();
    } else if (state == STATE_IDLE) {
      state = STATE_LOADING;
      ApiRequest.EXECUTOR.execute(this::download);
    }
  }

  private void download() {
    File lwp = new File(getPath());
    lwp.mkdirs();
    try {
      URLConnection connection = new URL(ApiRequest.url(url)).openConnection();
      int total = connection.getContentLength();
      // Downloaded beside the lwp folder first, so a broken download never looks ready.
      File file = new File(folderPath, new File(url).getName());
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        ApiRequest.copy(in, out, this::onProgress, total);
      }
      if (wallpaperType == 1) {
        unzip(file, lwp);
        file.delete();
      } else {
        file.renameTo(new File(lwp, file.getName()));
      }
      state = STATE_READY;
      readyListener.onPreviewReady();
    } catch (IOException e) {
      LogUtils.logException(e);
      // Back to IDLE so that a later start begins a fresh download instead of staying in LOADING.
      state = STATE_IDLE;
    }
  }

  private void onProgress(int total, int now) throws IOException {
    if (released) {
      throw new IOException("released");
    }
    readyListener.onProgressChanged(total, now);
  }

  private static void unzip(File zip, File target) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        File file = new File(target, entry.getName());
        if (entry.isDirectory()) {
          file.mkdirs();
        } else {
          file.getParentFile().mkdirs();
          try (OutputStream out = new FileOutputStream(file)) {
            ApiRequest.copy(in, out, null, 0);
          }
        }
      }
    }
  }

  /** Stops a running download. */
  public void release() {
    released = true;
  }
}
