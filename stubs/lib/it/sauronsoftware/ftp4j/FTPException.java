/* Stand-in for ftp4j's FTPException (ftp4j is not served here): a refused FTP command. */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
  private final int code;

  public FTPException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
