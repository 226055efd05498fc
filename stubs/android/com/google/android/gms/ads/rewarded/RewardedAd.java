// Stand-in for Google Mobile Ads: rewarded ad that loads at once and always rewards.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
  private boolean loaded;

  public RewardedAd(Context c, String adUnitId) {}

  public void load(AdListener l) {
    loaded = true;
    l.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show(Activity a, OnUserEarnedRewardListener l) {
    loaded = false;
    // Always rewards on the next main-loop turn; Mobile Ads rewards only a finished video.
    new Handler(Looper.getMainLooper()).post(l::onUserEarnedReward);
  }
}
