package com.google.appinventor.components.runtime;

/**
 * Shows its components in a column.
 */
public class VerticalArrangement extends HVArrangement {
  public VerticalArrangement(ComponentContainer container) {
    super(container, android.widget.LinearLayout.VERTICAL, false);
  }
}
