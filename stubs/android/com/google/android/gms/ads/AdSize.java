// Stand-in for Google Mobile Ads: banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  public final int width, height;

  public AdSize(int widthDp, int heightDp) {
    width = widthDp;
    height = heightDp;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
    // Height fixed at 50; Mobile Ads derives it from the screen.
    return new AdSize(widthDp, 50);
  }
}
