package com.google.appinventor.components.runtime;

import com.github.isabsent.filepicker.SimpleFilePickerDialog;
import com.google.appinventor.components.runtime.util.YailList;

/**
 * Lets the user pick one or several files of a folder; AfterPicking gets their names and paths.
 */
public class FilePicker extends AndroidNonvisibleComponent {
  /** Whether the dialog offers a box that filters the names. */
  boolean filterable;
  private final FilePickerResultListener listener = new FilePickerResultListener(this);

  public FilePicker(ComponentContainer container) {
    super(container.$form());
  }

  public void Filterable(boolean filterable) {
    this.filterable = filterable;
  }

  /** Shows the files of the folder, for one pick or several. */
  public void Open(String title, String folder, boolean multiple) {
    listener.showListItemDialog(title, folder, multiple ? SimpleFilePickerDialog.CompositeMode.FILE_ONLY_MULTI_CHOICE
        : SimpleFilePickerDialog.CompositeMode.FILE_ONLY_SINGLE_CHOICE, "这是一个空目录");
  }

  public void AfterPicking(YailList labels, YailList paths) {
    EventDispatcher.dispatchEvent(this, "AfterPicking", labels, paths);
  }
}
