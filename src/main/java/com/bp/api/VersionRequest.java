/*
 * An ApiRequest fixed to the "version" endpoint.
 */
package com.bp.api;

public class VersionRequest extends ApiRequest {
  public VersionRequest() {
    super("version");
  }
}
