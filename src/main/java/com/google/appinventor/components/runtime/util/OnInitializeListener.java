package com.google.appinventor.components.runtime.util;

/**
 * Called once the form has created its components and set their properties.
 */
public interface OnInitializeListener {
  void onInitialize();
}
