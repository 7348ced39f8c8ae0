package com.google.appinventor.components.runtime;

import android.content.Intent;

/**
 * Receives the result of an activity started for the request code it registered.
 */
public interface ActivityResultListener {
  void resultReturned(int requestCode, int resultCode, Intent data);
}
