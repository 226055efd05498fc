// Stand-in for Google Mobile Ads: a native ad.
package com.google.android.gms.ads.formats;

/**
 * Carries no ad content, unlike Mobile Ads.
 */
public class UnifiedNativeAd {}
