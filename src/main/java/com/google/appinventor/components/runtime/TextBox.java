/*
 * A single-line EditText wrapped as a component. The constructor builds the view and adds the
 * component to its container. Each setter writes straight through to that view, so Text always
 * reads what is currently shown.
 */
package com.google.appinventor.components.runtime;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * A one-line text entry box.
 */
public final class TextBox extends AndroidViewComponent {
  private final EditText view;

  public TextBox(ComponentContainer container) {
    super(container);
    view = new EditText(container.$context());
    view.setSingleLine(true);
    // Called last, once view is set, because getView returns that field.
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  public String Text() {
    return view.getText().toString();
  }

  public void Text(String text) {
    view.setText(text);
  }

  public void FontSize(float size) {
    view.setTextSize(size);
  }

  public void BackgroundColor(int argb) {
    view.setBackgroundColor(argb);
  }

  public void Hint(String hint) {
    view.setHint(hint);
  }

  /** Only signed decimal numbers can be typed when set. */
  public void NumbersOnly(boolean numbersOnly) {
    view.setInputType(numbersOnly
        ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
        : InputType.TYPE_CLASS_TEXT);
  }
}
