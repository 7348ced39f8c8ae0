package com.google.appinventor.components.runtime;

/**
 * Called from the form's onDestroy() when registered through Form.registerForOnDestroy.
 */
public interface OnDestroyListener {
  void onDestroy();
}
