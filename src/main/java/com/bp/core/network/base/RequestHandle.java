/*
 * A cancel handle; ApiRequest.request returns one that interrupts the request's task.
 */
package com.bp.core.network.base;

public interface RequestHandle {
  void cancel();
}
