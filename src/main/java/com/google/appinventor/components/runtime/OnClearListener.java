package com.google.appinventor.components.runtime;

/**
 * Called from the form's clear() when registered through Form.registerForOnClear.
 */
public interface OnClearListener {
  void onClear();
}
