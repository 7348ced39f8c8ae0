package com.google.appinventor.components.runtime.errors;

/**
 * A component was given an argument it cannot use.
 */
public class IllegalArgumentError extends RuntimeException {
  public IllegalArgumentError(String message) {
    super(message);
  }
}
