/*
 * Creates an interstitial for the ad unit, sets the listener before loading so that it receives
 * the load events, and returns the ad for the caller to show.
 */
package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialManager {
  private InterstitialManager() {
  }

  public static InterstitialAd load(Context context, String adUnitId, AdListener listener) {
    InterstitialAd ad = new InterstitialAd(context, adUnitId);
    ad.setAdListener(listener);
    ad.loadAd();
    return ad;
  }
}
