package com.google.appinventor.components.runtime;

/**
 * Reports a failed FTP call on the UI thread through the form's ErrorOccurred, with the call's
 * name, the server's reply code and the description.
 */
class ErrorReportRunnable implements Runnable {
  final FtpClient ftpClient;
  final String method;
  final int serverReplyCode;
  final String description;

  ErrorReportRunnable(FtpClient ftpClient, String method, int serverReplyCode, String description) {
    this.ftpClient = ftpClient;
    this.method = method;
    this.serverReplyCode = serverReplyCode;
    this.description = description;
  }

  @Override
  public void run() {
    ftpClient.form.ErrorOccurred(ftpClient, method, serverReplyCode, description);
  }
}
