package com.google.appinventor.components.runtime;

/**
 * Shows its components in a row.
 */
public class HorizontalArrangement extends HVArrangement {
  public HorizontalArrangement(ComponentContainer container) {
    super(container, android.widget.LinearLayout.HORIZONTAL, false);
  }
}
