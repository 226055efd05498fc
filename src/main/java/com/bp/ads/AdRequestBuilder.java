/*
 * An immutable pair, made only through create and read by AdManager in the same package.
 */
package com.bp.ads;

/** What a native ad request asks for: the ad unit and how many ads. */
public final class AdRequestBuilder {
  final String adUnitId;
  final int count;

  private AdRequestBuilder(String adUnitId, int count) {
    this.adUnitId = adUnitId;
    this.count = count;
  }

  public static AdRequestBuilder create(String adUnitId, int count) {
    return new AdRequestBuilder(adUnitId, count);
  }
}
