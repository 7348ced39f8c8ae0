/* Stand-in for ftp4j's FTPException (ftp4j is not served here): a refused FTP command. */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
  public FTPException(String message) {
    super(message);
  }
}
