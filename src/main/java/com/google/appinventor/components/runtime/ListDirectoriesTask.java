package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailList;

/**
 * Lists the directories of a remote directory off the UI thread; AfterDirectoryList gets them (name, size, date) on
 * the UI thread, or an empty list and false when listing failed.
 */
class ListDirectoriesTask implements Runnable {
  final FtpClient ftpClient;
  final String path;

  ListDirectoriesTask(FtpClient ftpClient, String path) {
    this.ftpClient = ftpClient;
    this.path = path;
  }

  @Override
  public void run() {
    final YailList entries = ftpClient.listEntries(path, true);
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterDirectoryList(entries != null, entries != null ? entries : YailList.makeEmptyList());
      }
    });
  }
}
