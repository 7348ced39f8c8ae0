package com.google.appinventor.components.runtime;

/**
 * Shows its components in a column that scrolls.
 */
public class VerticalScrollArrangement extends HVArrangement {
  public VerticalScrollArrangement(ComponentContainer container) {
    super(container, android.widget.LinearLayout.VERTICAL, true);
  }
}
