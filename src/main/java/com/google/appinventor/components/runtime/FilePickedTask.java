package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;

/**
 * Raises the picker's AfterPicking with the picked files' labels and paths, on the UI thread.
 */
class FilePickedTask implements Runnable {
  final FilePickerResultListener listener;
  final ArrayList<String> labels;
  final ArrayList<String> paths;

  FilePickedTask(FilePickerResultListener listener, ArrayList<String> labels, ArrayList<String> paths) {
    this.listener = listener;
    this.labels = labels;
    this.paths = paths;
  }

  @Override
  public void run() {
    listener.picker.AfterPicking(YailList.makeList(labels), YailList.makeList(paths));
  }
}
