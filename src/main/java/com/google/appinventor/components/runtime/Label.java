/*
 * A text component whose TextView is made on the container's context and added to the container at
 * once; Text and TextColor set that view directly.
 */
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.TextView;

/**
 * A line of text.
 */
public final class Label extends AndroidViewComponent {
  private final TextView view;

  public Label(ComponentContainer container) {
    super(container);
    view = new TextView(container.$context());
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  public void Text(String text) {
    view.setText(text);
  }

  public void TextColor(int argb) {
    view.setTextColor(argb);
  }
}
