package com.google.appinventor.components.runtime;

import android.view.MenuItem;

/**
 * Called when an item of the form's options menu is selected.
 */
public interface OnOptionsItemSelectedListener {
  /**
   * @return true if the selection was handled
   */
  boolean onOptionsItemSelected(MenuItem item);
}
