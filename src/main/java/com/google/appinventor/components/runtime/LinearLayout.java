/*
 * Wraps an Android LinearLayout. add places each component's view at automatic size. arrangeChild
 * later turns the component's last set width and height into layout params, converting percents,
 * dp and fill-parent, and gives fill-parent along the row a weight instead.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal or vertical row of component views. A child that fills the parent along the row
 * shares the space left with the other such children; across the row it takes the whole width or
 * height.
 */
final class LinearLayout implements Layout, ChildViewArranger {
  private final android.widget.LinearLayout layoutManager;
  private final boolean horizontal;

  LinearLayout(Context context, int orientation) {
    layoutManager = new android.widget.LinearLayout(context);
    layoutManager.setOrientation(orientation);
    horizontal = orientation == android.widget.LinearLayout.HORIZONTAL;
  }

  @Override
  public ViewGroup getLayoutManager() {
    return layoutManager;
  }

  @Override
  public void add(AndroidViewComponent component) {
    layoutManager.addView(component.getView(), new android.widget.LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void remove(AndroidViewComponent component) {
    layoutManager.removeView(component.getView());
  }

  @Override
  public void arrangeChild(AndroidViewComponent component) {
    View view = component.getView();
    if (!(view.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams)) {
      return;  // no longer in this layout
    }
    android.widget.LinearLayout.LayoutParams params =
        (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
    Form form = component.container.$form();
    View screen = form.getWindow().getDecorView();
    // Percents are of the window's decor view, not of this layout.
    params.width = pixels(form, component.lastSetWidth, screen.getWidth());
    params.height = pixels(form, component.lastSetHeight, screen.getHeight());
    // Reset first, so a child that stopped filling loses the weight an earlier call gave it. With
    // two filling children of weight 1, each takes half the space left.
    params.weight = 0;
    if (horizontal && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
      params.width = 0;
      params.weight = 1;
    } else if (!horizontal && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
      params.height = 0;
      params.weight = 1;
    }
    view.setLayoutParams(params);
  }

  /**
   * Order matters: fill-parent is tested first, then the percent range, then the catch-all for
   * other negatives.
   */
  private static int pixels(Form form, int length, int screenPixels) {
    if (length == AndroidViewComponent.LENGTH_FILL_PARENT) {
      return ViewGroup.LayoutParams.MATCH_PARENT;
    }
    if (length <= AndroidViewComponent.LENGTH_PERCENT_TAG) {
      // The distance below the tag is the percent: length = tag − 50 on a 1080-pixel screen gives
      // 1080 * 50 / 100 = 540.
      return screenPixels * (AndroidViewComponent.LENGTH_PERCENT_TAG - length) / 100;
    }
    if (length < 0) {
      // Other negative values ask for automatic size.
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    // Converts dp to pixels and truncates: 100 at density 2.0 gives 200, and 33 at 1.5 gives 49.
    return (int) (length * form.deviceDensity());
  }

  /** 1 left, 2 right, 3 center. */
  void setHorizontalGravity(int alignment) {
    layoutManager.setHorizontalGravity(
        alignment == 2 ? Gravity.RIGHT : alignment == 3 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
  }

  /** 1 top, 2 center, 3 bottom. */
  void setVerticalGravity(int alignment) {
    layoutManager.setVerticalGravity(
        alignment == 2 ? Gravity.CENTER_VERTICAL : alignment == 3 ? Gravity.BOTTOM : Gravity.TOP);
  }
}
