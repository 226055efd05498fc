// Stand-in for Google Mobile Ads: a banner that loads a labelled test ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
  public AdView(Context c, AdSize size, String adUnitId) {
    super(c);
  }

  public void loadAd(AdListener l) {
    setText("Test ad");
    setGravity(Gravity.CENTER);
    setTextColor(Color.BLACK);
    setBackgroundColor(Color.LTGRAY);
    // Calls back synchronously, without the network load Mobile Ads performs.
    l.onAdLoaded();
  }
}
