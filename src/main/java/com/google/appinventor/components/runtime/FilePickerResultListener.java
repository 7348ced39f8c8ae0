/*
 * Connects a SimpleFilePickerDialog to a FilePicker. showListItemDialog builds and shows the
 * dialog with this object as its listener. onResult later turns the dialog's result bundle into
 * matching label and path lists, and a FilePickedTask delivers them on the form's UI thread.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;

import com.github.isabsent.filepicker.SimpleFilePickerDialog;

import java.util.ArrayList;

class FilePickerResultListener implements SimpleFilePickerDialog.InteractionListener {
  final FilePicker picker;

  FilePickerResultListener(FilePicker picker) {
    this.picker = picker;
  }

  public boolean onResult(String requestKey, int resultCode, Bundle data) {
    // Any code but RESULT_OK delivers nothing, but the result is still reported as handled.
    if (resultCode == Activity.RESULT_OK) {
      ArrayList<String> selectedLabels = new ArrayList<>();
      ArrayList<String> selectedPaths = new ArrayList<>();
      // A single-selection key takes priority over the multi-selection keys; if neither is
      // present, both lists stay empty and are still delivered.
      if (data.containsKey("simpleListDialogselectedSinglePath")) {
        String path = data.getString("simpleListDialogselectedSinglePath");
        selectedLabels.add(data.getString("simpleListDialogselectedSingleLabel"));
        selectedPaths.add(path);
      } else if (data.containsKey("simpleListDialogselectedPaths")) {
        selectedLabels.addAll(data.getStringArrayList("simpleListDialogselectedLabels"));
        selectedPaths.addAll(data.getStringArrayList("simpleListDialogselectedPaths"));
      }
      this.picker.form.runOnUiThread(new FilePickedTask(this, selectedLabels, selectedPaths));
    }
    return true;
  }

  public void showListItemDialog(String newTitle, String fileList, SimpleFilePickerDialog.CompositeMode mode, String placeholderText) {
    // Filtering follows the picker's filterable field; the dialog is registered with Form.addPopup
    // before it is shown under the PICK_DIALOG tag.
    SimpleFilePickerDialog dialog = SimpleFilePickerDialog.build(fileList, mode).title(newTitle).emptyText("这是一个空目录").filterable(this.picker.filterable, true).setInteractionListener(this);
    Form.addPopup(dialog);
    dialog.show(this.picker.form, "PICK_DIALOG");
  }
}
