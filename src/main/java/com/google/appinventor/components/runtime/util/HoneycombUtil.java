package com.google.appinventor.components.runtime.util;

import android.view.View;

/**
 * View calls that need Android 3.0 (API 11) or later.
 */
public final class HoneycombUtil {
  private HoneycombUtil() {
  }

  /** Rotates the view clockwise by the angle in degrees. */
  public static void viewSetRotate(View view, double rotation) {
    view.setRotation((float) rotation);
  }
}
