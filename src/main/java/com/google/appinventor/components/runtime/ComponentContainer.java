package com.google.appinventor.components.runtime;

import android.app.Activity;

/**
 * Holds visible components: the form itself and the arrangements.
 */
public interface ComponentContainer {
  Activity $context();

  Form $form();

  void $add(AndroidViewComponent component);

  /**
   * Sizes in density-independent pixels; -1 is automatic, -2 fills the parent, -1000 and below
   * are percents of the screen (-1050 is 50%).
   */
  void setChildWidth(AndroidViewComponent component, int width);

  void setChildHeight(AndroidViewComponent component, int height);
}
