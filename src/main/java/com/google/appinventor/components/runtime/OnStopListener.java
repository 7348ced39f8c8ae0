package com.google.appinventor.components.runtime;

/**
 * Called from the form's onStop() when registered through Form.registerForOnStop.
 */
public interface OnStopListener {
  void onStop();
}
