/*
 * Carries the server's response code alongside the error message.
 */
package com.lwp.mvp.exception;

public class ApiException extends Exception {
  public final int code;

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }
}
