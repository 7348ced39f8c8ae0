package com.google.appinventor.components.runtime;

import android.content.DialogInterface;
import android.os.Bundle;

import eltos.simpledialogfragment.color.SimpleColorWheelDialog;

/**
 * Hands the colour chosen in the colour dialog to AfterColorChose; a cancelled dialog hands nothing.
 */
class ColorDialogListener implements SimpleColorWheelDialog.OnDialogResultListener {
  final ColorPicker picker;

  ColorDialogListener(ColorPicker picker) {
    this.picker = picker;
  }

  @Override
  public boolean onResult(String dialogTag, int which, Bundle extras) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      picker.AfterColorChose(extras.getInt(SimpleColorWheelDialog.COLOR));
    }
    return true;
  }
}
