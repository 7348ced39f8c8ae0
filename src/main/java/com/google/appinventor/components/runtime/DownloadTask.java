package com.google.appinventor.components.runtime;

import it.sauronsoftware.ftp4j.FTPClient;

/**
 * Downloads a remote file into the target directory off the UI thread; AfterDownload gets the
 * local file's path, or false and the reason.
 */
class DownloadTask implements Runnable {
  final FtpClient ftpClient;
  final String remotePath;
  final String targetDirectory;

  /** The local copy takes the remote path's name inside the target directory (see downloadFile). */
  DownloadTask(FtpClient ftpClient, String remotePath, String localPath, String targetDirectory) {
    this.ftpClient = ftpClient;
    this.remotePath = remotePath;
    this.targetDirectory = targetDirectory;
  }

  @Override
  public void run() {
    FTPClient client = new FTPClient();
    boolean success = false;
    String result = remotePath;
    if (ftpClient.connectAndLogin(client)) {
      try {
        client.setType(ftpClient.binaryMode ? FTPClient.TYPE_BINARY : FTPClient.TYPE_TEXTUAL);
        result = ftpClient.downloadFile(client, targetDirectory, remotePath);
        success = true;
      } catch (Exception e) {
        result = e.getMessage();
        ftpClient.reportError("download", -1, result);
      }
      ftpClient.disconnectQuietly(client);
    }
    final boolean done = success;
    final String answer = result;
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterDownload(done, answer);
      }
    });
  }
}
