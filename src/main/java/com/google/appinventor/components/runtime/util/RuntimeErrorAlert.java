package com.google.appinventor.components.runtime.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a runtime error in a dialog with one button, which closes it; the app goes on.
 */
public final class RuntimeErrorAlert {
  private RuntimeErrorAlert() {
  }

  public static void alert(Object form, String message, String title, String buttonText) {
    new AlertDialog.Builder((Activity) form)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText, null)
        .show();
  }
}
