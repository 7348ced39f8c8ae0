/* Stand-in for ftp4j's FTPConnector (ftp4j is not served here): how connections are made. */
package it.sauronsoftware.ftp4j;

public class FTPConnector {
  int connectionTimeoutSeconds = 10;

  public void setConnectionTimeout(int seconds) {
    connectionTimeoutSeconds = seconds;
  }
}
