package com.google.appinventor.components.runtime;

/**
 * Called from the form's onResume() when registered through Form.registerForOnResume.
 */
public interface OnResumeListener {
  void onResume();
}
