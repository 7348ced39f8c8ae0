package com.google.appinventor.components.runtime;

/**
 * Deletes a remote file off the UI thread; AfterFileDelete gets whether it was deleted, and its path.
 */
class DeleteFileTask implements Runnable {
  final FtpClient ftpClient;
  final String path;

  DeleteFileTask(FtpClient ftpClient, String path) {
    this.ftpClient = ftpClient;
    this.path = path;
  }

  @Override
  public void run() {
    final boolean deleted = ftpClient.deleteFileSync(path);
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterFileDelete(deleted, path);
      }
    });
  }
}
