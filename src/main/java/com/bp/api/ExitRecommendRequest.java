/*
 * An ApiRequest fixed to the "exitRecommend" endpoint.
 */
package com.bp.api;

public class ExitRecommendRequest extends ApiRequest {
  public ExitRecommendRequest() {
    super("exitRecommend");
  }
}
