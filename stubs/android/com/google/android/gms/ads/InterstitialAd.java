// Stand-in for Google Mobile Ads: interstitial that loads at once and closes itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private AdListener l = new AdListener() {};
  private boolean loaded;

  public InterstitialAd(Context c, String adUnitId) {}

  public void setAdListener(AdListener l) {
    this.l = l;
  }

  public void loadAd() {
    loaded = true;
    l.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    AdListener a = l;
    a.onAdOpened();
    // Closes itself on the next main-loop turn; real interstitials wait for the user.
    new Handler(Looper.getMainLooper()).post(a::onAdClosed);
  }
}
