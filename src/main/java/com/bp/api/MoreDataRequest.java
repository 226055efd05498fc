/*
 * An ApiRequest fixed to the "moreData" endpoint.
 */
package com.bp.api;

public class MoreDataRequest extends ApiRequest {
  public MoreDataRequest() {
    super("moreData");
  }
}
