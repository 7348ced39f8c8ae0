/*
 * Connects and logs in with a fresh ftp4j client, streams the local file or asset to the remote
 * path, then disconnects. AfterUpload is raised on the UI thread once the attempt ends, whether or
 * not login succeeded.
 */
package com.google.appinventor.components.runtime;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a local file (or an asset) to the remote path off the UI thread; AfterUpload gets the
 * remote path, or false and the reason.
 */
class UploadTask implements Runnable {
  final FtpClient ftpClient;
  final String localPath;
  final String remotePath;

  UploadTask(FtpClient ftpClient, String localPath, String remotePath) {
    this.ftpClient = ftpClient;
    this.localPath = localPath;
    this.remotePath = remotePath;
  }

  @Override
  public void run() {
    FTPClient client = new FTPClient();
    boolean success = false;
    // Stays the remote path when login fails, so AfterUpload then gets false with the remote path
    // rather than a reason.
    String result = remotePath;
    if (ftpClient.connectAndLogin(client)) {
      String file = ftpClient.resolvePath(localPath);
      // A path starting with "//" names an asset: "//data.txt" opens the asset "data.txt".
      // Anything else is opened as a file.
      try (InputStream in = file.startsWith("//") ? ftpClient.form.getAssets().open(file.substring(2))
          : new FileInputStream(file)) {
        client.setType(ftpClient.binaryMode ? FTPClient.TYPE_BINARY : FTPClient.TYPE_TEXTUAL);
        // Uploads from offset 0 of the stream, with no progress listener.
        client.upload(remotePath, in, 0, 0, null);
        success = true;
      } catch (Exception e) {
        result = e.getMessage();
        ftpClient.reportError("upload", -1, result);
      }
      ftpClient.disconnectQuietly(client);
    }
    final boolean done = success;
    final String answer = result;
    ftpClient.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ftpClient.AfterUpload(done, answer);
      }
    });
  }
}
