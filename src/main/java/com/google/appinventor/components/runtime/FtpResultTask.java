package com.google.appinventor.components.runtime;

/**
 * Raises AfterDirectoryCreated with whether the directory was created, and its path.
 */
class FtpResultTask implements Runnable {
  final FtpFileTask task;
  final boolean result;

  FtpResultTask(FtpFileTask task, boolean result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    task.ftpClient.AfterDirectoryCreated(result, task.path);
  }
}
