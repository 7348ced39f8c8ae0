package com.google.appinventor.components.runtime;

/**
 * Deletes a remote directory off the UI thread; AfterDirectoryDelete gets whether it was deleted, and its path.
 */
class DeleteDirectoryTask implements Runnable {
  final FtpClient ftpClient;
  final String path;

  DeleteDirectoryTask(FtpClient ftpClient, String path) {
    this.ftpClient = ftpClient;
    this.path = path;
  }

  @Override
  public void run() {
    final boolean deleted = ftpClient.deleteDirectorySync(path);
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterDirectoryDelete(deleted, path);
      }
    });
  }
}
