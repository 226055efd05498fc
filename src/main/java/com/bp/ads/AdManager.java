/*
 * Static helpers for Google Mobile Ads: a banner added to a given container, with its load, close
 * and click events forwarded to a BannerListener, and native ads loaded as an AdRequestBuilder
 * describes.
 */
package com.bp.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdManager {
  private AdManager() {
  }

  public interface BannerListener {
    void onBannerReady();

    void onBannerClosed();

    void onBannerClicked();
  }

  public interface NativeListener {
    void onNativeAdFailed(int errorCode);

    void onNativeAdLoaded(UnifiedNativeAd nativeAd);
  }

  /** Puts a banner into the container. */
  public static void loadBanner(Activity activity, AdSize size, String adUnitId, ViewGroup container,
      BannerListener listener) {
    AdView adView = new AdView(activity, size, adUnitId);
    // Added before loadAd, so the view sits in the container whether or not the load succeeds.
    container.addView(adView);
    adView.loadAd(new AdListener() {
      @Override
      public void onAdLoaded() {
        listener.onBannerReady();
      }

      @Override
      public void onAdClosed() {
        listener.onBannerClosed();
      }

      @Override
      public void onAdClicked() {
        listener.onBannerClicked();
      }
    });
  }

  public static void loadNative(Activity activity, AdRequestBuilder request, NativeListener listener) {
    // Each loaded ad goes to onNativeAdLoaded; onNativeAdFailed is not called from here.
    new AdLoader(activity, request.adUnitId, listener::onNativeAdLoaded).loadAds(request.count);
  }
}
