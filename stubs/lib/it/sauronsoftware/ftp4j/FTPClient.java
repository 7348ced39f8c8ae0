/*
 * Stand-in for ftp4j's FTPClient (ftp4j is not served here): the called members, handing the work
 * on to Apache Commons Net's FTPClient (FTPSClient for the two secure modes).
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Unlike ftp4j, whose connect returns the server's welcome lines, connect here returns nothing,
 * and the wrapped Commons Net client exists only after connect, so setPassive, setType and the
 * other commands throw NullPointerException before it.
 */
public class FTPClient {
  public static final int SECURITY_FTP = 0;
  public static final int SECURITY_FTPS = 1;
  public static final int SECURITY_FTPES = 2;
  public static final int TYPE_TEXTUAL = 1;
  public static final int TYPE_BINARY = 2;

  private final FTPConnector connector = new FTPConnector();
  private org.apache.commons.net.ftp.FTPClient client;
  private int security = SECURITY_FTP;
  private String charset;

  public FTPConnector getConnector() {
    return connector;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  /** SECURITY_FTPS is implicit TLS, SECURITY_FTPES explicit (AUTH TLS); set before connecting. */
  public void setSecurity(int security) {
    this.security = security;
  }

  public void connect(String host, int port) throws IOException, FTPException {
    client = security == SECURITY_FTP ? new org.apache.commons.net.ftp.FTPClient()
        : new FTPSClient(security == SECURITY_FTPS);
    if (charset != null) {
      client.setControlEncoding(charset);
    }
    client.setConnectTimeout(connector.connectionTimeoutSeconds * 1000);
    client.connect(host, port);
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      client.disconnect();
      throw refused();
    }
  }

  public void login(String username, String password) throws IOException, FTPException {
    check(client.login(username, password));
  }

  /**
   * Commons Net starts in active mode, so without this call transfers here run actively, while
   * ftp4j starts passive.
   */
  public void setPassive(boolean passive) {
    if (passive) {
      client.enterLocalPassiveMode();
    } else {
      client.enterLocalActiveMode();
    }
  }

  public void setType(int type) throws IOException, FTPException {
    check(client.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
  }

  public void changeDirectory(String path) throws IOException, FTPException {
    check(client.changeWorkingDirectory(path));
  }

  public FTPFile[] list() throws IOException, FTPException {
    org.apache.commons.net.ftp.FTPFile[] entries = client.listFiles();
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      throw refused();
    }
    List<FTPFile> files = new ArrayList<>();
    for (org.apache.commons.net.ftp.FTPFile entry : entries) {
      if (entry != null) {
        int type = entry.isDirectory() ? FTPFile.TYPE_DIRECTORY : entry.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
        files.add(new FTPFile(entry.getName(), entry.getSize(),
            entry.getTimestamp() == null ? null : entry.getTimestamp().getTime(), type));
      }
    }
    return files.toArray(new FTPFile[0]);
  }

  public void createDirectory(String path) throws IOException, FTPException {
    check(client.makeDirectory(path));
  }

  public void deleteDirectory(String path) throws IOException, FTPException {
    check(client.removeDirectory(path));
  }

  public void deleteFile(String path) throws IOException, FTPException {
    check(client.deleteFile(path));
  }

  /** Saves the remote file as the local file; a failed transfer leaves no local file. */
  public void download(String remotePath, File localFile) throws IOException, FTPException {
    boolean done;
    try (OutputStream out = new FileOutputStream(localFile)) {
      done = client.retrieveFile(remotePath, out);
    }
    if (!done) {
      localFile.delete();
      throw refused();
    }
  }

  /** Stores the stream as the remote file; this stand-in starts at the beginning and reports no progress. */
  public void upload(String fileName, InputStream inputStream, long restartAt, long streamOffset,
      Object listener) throws IOException, FTPException {
    check(client.storeFile(fileName, inputStream));
  }

  public void logout() throws IOException, FTPException {
    check(client.logout());
  }

  public void disconnect(boolean sendQuitCommand) throws IOException {
    if (sendQuitCommand) {
      client.logout();
    }
    client.disconnect();
  }

  private void check(boolean done) throws FTPException {
    if (!done) {
      throw refused();
    }
  }

  private FTPException refused() {
    return new FTPException(client.getReplyString() == null ? "" : client.getReplyString().trim());
  }
}
