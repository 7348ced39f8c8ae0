package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailList;

/**
 * Lists the files of a remote directory off the UI thread; AfterFileList gets them (name, size, date) on
 * the UI thread, or an empty list and false when listing failed.
 */
class ListFilesTask implements Runnable {
  final FtpClient ftpClient;
  final String path;

  ListFilesTask(FtpClient ftpClient, String path) {
    this.ftpClient = ftpClient;
    this.path = path;
  }

  @Override
  public void run() {
    final YailList entries = ftpClient.listEntries(path, false);
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterFileList(entries != null, entries != null ? entries : YailList.makeEmptyList());
      }
    });
  }
}
