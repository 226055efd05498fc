// Stand-in for Google Mobile Ads: native ad loader that delivers at once.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(UnifiedNativeAd ad);
  }

  private final OnNativeAdLoadedListener l;

  public AdLoader(Context c, String adUnitId, OnNativeAdLoadedListener l) {
    this.l = l;
  }

  public void loadAds(int count) {
    for (int i = 0; i < count; i++) {
      // Delivers synchronously, unlike Mobile Ads, which loads over the network.
      l.onNativeAdLoaded(new UnifiedNativeAd());
    }
  }
}
