package com.google.appinventor.components.runtime;

/**
 * Called from the form's onPause() when registered through Form.registerForOnPause.
 */
public interface OnPauseListener {
  void onPause();
}
