package com.google.appinventor.components.runtime;

import android.content.Intent;

/**
 * Called when the form receives a new intent.
 */
public interface OnNewIntentListener {
  void onNewIntent(Intent intent);
}
