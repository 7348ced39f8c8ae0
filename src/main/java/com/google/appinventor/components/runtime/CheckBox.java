/*
 * Wraps an Android check box as a component; Text and Checked work on the view directly.
 */
package com.google.appinventor.components.runtime;

import android.view.View;

/**
 * A check box with a label.
 */
public final class CheckBox extends AndroidViewComponent {
  private final android.widget.CheckBox view;

  public CheckBox(ComponentContainer container) {
    super(container);
    view = new android.widget.CheckBox(container.$context());
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  public void Text(String text) {
    view.setText(text);
  }

  public boolean Checked() {
    // Read live from the view, so the user's taps show without a stored copy.
    return view.isChecked();
  }
}
