/*
 * Creates a remote directory synchronously inside run, then posts an FtpResultTask carrying the
 * boolean outcome to the form's UI thread.
 */
package com.google.appinventor.components.runtime;

class FtpFileTask implements Runnable {
  final FtpClient ftpClient;

  final String path;

  FtpFileTask(FtpClient ftpClient, String path) {
    this.ftpClient = ftpClient;
    this.path = path;
  }

  @Override
  public void run() {
    boolean result = this.ftpClient.createDirectorySync(this.path);
    this.ftpClient.form.runOnUiThread(new FtpResultTask(this, result));
  }
}
