/*
 * Wraps an Android button as a component whose property methods read or change the view directly.
 */
package com.google.appinventor.components.runtime;

/**
 * A button; clicks and touches raise Click, LongClick, TouchDown, TouchMoving and TouchUp.
 */
public final class Button extends TouchComponentBase {
  private final android.widget.Button view;

  public Button(ComponentContainer container) {
    super(container);
    view = new android.widget.Button(container.$context());
    // This component becomes the view's click, long-click and touch listener.
    view.setOnClickListener(this);
    view.setOnLongClickListener(this);
    view.setOnTouchListener(this);
    container.$add(this);
  }

  @Override
  public android.view.View getView() {
    return view;
  }

  public String Text() {
    return view.getText().toString();
  }

  public void Text(String text) {
    view.setText(text);
  }

  public void FontSize(float size) {
    // The one-argument setTextSize takes scaled pixels.
    view.setTextSize(size);
  }

  public void Enabled(boolean enabled) {
    view.setEnabled(enabled);
  }
}
