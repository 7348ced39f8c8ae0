package com.google.appinventor.components.runtime;

import android.view.View;

/**
 * Base class of the visible components. Sizes are in density-independent pixels; -1 is
 * automatic, -2 fills the parent and -1000 and below are percents of the screen.
 */
public abstract class AndroidViewComponent implements Component, Deleteable {
  public static final int LENGTH_PREFERRED = -1;
  public static final int LENGTH_FILL_PARENT = -2;
  public static final int LENGTH_PERCENT_TAG = -1000;

  protected final ComponentContainer container;
  int lastSetWidth = LENGTH_PREFERRED;
  int lastSetHeight = LENGTH_PREFERRED;

  protected AndroidViewComponent(ComponentContainer container) {
    this.container = container;
  }

  public abstract View getView();

  public boolean Visible() {
    return getView().getVisibility() == View.VISIBLE;
  }

  public void Visible(boolean visible) {
    getView().setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** The width the view has on screen. */
  public int Width() {
    return (int) (getView().getWidth() / container.$form().deviceDensity());
  }

  public void Width(int width) {
    lastSetWidth = width;
    container.setChildWidth(this, width);
  }

  /** The height the view has on screen. */
  public int Height() {
    return (int) (getView().getHeight() / container.$form().deviceDensity());
  }

  public void Height(int height) {
    lastSetHeight = height;
    container.setChildHeight(this, height);
  }

  @Override
  public void onDelete() {
  }
}
