/*
 * Static helpers for the view level, store links with an install referrer, the native-ad switch,
 * time intervals and writing text files.
 */
package com.bp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bp.model.WallpaperModel;
import com.bp.util.premium.PremiumUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class AppUtils {
  private AppUtils() {
  }

  /** 0 usable (premium or unLock 0, which an unlock sets), 1 video unlock, 2 VIP only. */
  public static int getViewLevel(WallpaperModel model) {
    if (PremiumUtils.isPremium()) {
      return 0;
    }
    return model.unLock;
  }

  public static void openStorePage(Context context, String pkgName, String source) {
    // The referrer is already encoded, so its own & and = characters stay inside the referrer
    // parameter.
    String url = "https://play.google.com/store/apps/details?id=" + pkgName + "&referrer="
        + getReferrer(context, source);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** An encoded install referrer naming the source inside the app and this app. */
  public static String getReferrer(Context context, String source) {
    // For source "x" and package "p" the raw text is utm_source=x&utm_campaign=p, which is sent as
    // utm_source%3Dx%26utm_campaign%3Dp.
    return Uri.encode("utm_source=" + source + "&utm_campaign=" + context.getPackageName());
  }

  public static boolean canLoadNativeAds(Context context) {
    // Premium always hides native ads; otherwise the stored flag decides, and an unset flag means
    // off.
    return !PremiumUtils.isPremium() && SpUtils.getBoolean(context, "show_list_native_ads", false);
  }

  public static boolean isIntervalElapsed(long lastTime, long interval) {
    // The check is inclusive: lastTime 1000, interval 500 and a current time of 1500 give true.
    return System.currentTimeMillis() - lastTime >= interval;
  }

  public static void saveToFile(String content, String path) {
    File file = new File(path);
    // Parent folders are created first; an existing file is overwritten, and write errors are only
    // logged.
    file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file)) {
      writer.write(content);
    } catch (IOException e) {
      LogUtils.logException(e);
    }
  }
}
