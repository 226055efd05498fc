// Stand-in for Google Mobile Ads: reward callback.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
  /**
   * Takes no RewardItem, unlike Mobile Ads.
   */
  void onUserEarnedReward();
}
