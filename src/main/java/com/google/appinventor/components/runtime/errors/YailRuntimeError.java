package com.google.appinventor.components.runtime.errors;

/**
 * An error raised by the program's blocks, with the type shown as the alert's title.
 */
public class YailRuntimeError extends RuntimeException {
  private final String errorType;

  public YailRuntimeError(String message, String errorType) {
    super(message);
    this.errorType = errorType;
  }

  public String getErrorType() {
    return errorType;
  }
}
