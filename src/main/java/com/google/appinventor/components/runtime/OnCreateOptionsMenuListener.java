package com.google.appinventor.components.runtime;

import android.view.Menu;

/**
 * Called when the form builds its options menu.
 */
public interface OnCreateOptionsMenuListener {
  void onCreateOptionsMenu(Menu menu);
}
