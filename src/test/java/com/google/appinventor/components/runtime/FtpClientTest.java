/*
 * Starts an FTP server on a free loopback port through the Session, with a user alice whose home
 * lies in a temporary folder, and points a FtpClient component at it. The tests run async calls
 * and await their events, and check files on both sides. They also check that connections are
 * released, that bad download targets are refused, and how login and server errors are reported.
 * The session is closed after each test.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** FtpClient against an Apache FtpServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FtpClientTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Session session;
  private String local;

  @Before
  public void start() throws IOException {
    // The helper from MqttClientTest picks a port nothing is listening on.
    int port = MqttClientTest.freePort();
    local = folder.newFolder("local").toString();
    // "hello ftp" is 9 bytes, the size expected later in the file listing.
    Files.write(folder.getRoot().toPath().resolve("local/up.txt"), "hello ftp".getBytes(StandardCharsets.UTF_8));
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    // The server root is home, beside local, so files move only through FTP and never through a
    // shared directory.
    session.run("ftp-server " + port + " alice secret " + folder.getRoot() + "/home").run("add FtpClient ftp")
        .run("set ftp Port " + port).run("set ftp Username alice").run("set ftp Password secret");
  }

  @After
  public void stop() {
    session.close();
  }

  @Test
  public void uploadsListsDownloadsAndDeletes() throws IOException {
    // Each await blocks until an event with that prefix is logged, so every call finishes before
    // the next one starts.
    session.run("call ftp CreateDirectoryAsync docs").run("await AfterDirectoryCreated[true, docs]")
        .run("call ftp Upload docs/up.txt " + local + "/up.txt").run("await AfterUpload[true, docs/up.txt]")
        .run("call ftp listFiles docs").run("await AfterFileList").run("call ftp listDirectories /").run("await AfterDirectoryList")
        .run("call ftp Download " + local + "/down docs/up.txt up.txt").run("await AfterDownload")
        .run("call ftp DeleteFile docs/up.txt").run("await AfterFileDelete").run("call ftp DeleteDirectory docs")
        .run("await AfterDirectoryDelete");
    assertTrue(session.logged("event ftp.AfterFileList[true, ((up.txt 9 "));
    assertTrue(session.logged("event ftp.AfterDirectoryList[true, ((docs 0 "));
    // The download keeps the remote path: target local/down plus docs/up.txt gives
    // local/down/docs/up.txt.
    assertTrue(session.logged("event ftp.AfterDownload[true, " + local + "/down/docs/up.txt]"));
    assertEquals("hello ftp", new String(Files.readAllBytes(folder.getRoot().toPath().resolve("local/down/docs/up.txt")),
        StandardCharsets.UTF_8));
    assertTrue(session.logged("event ftp.AfterFileDelete[true, docs/up.txt]"));
    assertTrue(session.logged("event ftp.AfterDirectoryDelete[true, docs]"));
  }

  @Test
  public void eachCallClosesItsConnection() {
    // The server takes 10 logins at a time; 18 calls pass only when each one logs out.
    FtpClient ftp = (FtpClient) session.component("ftp");
    for (int i = 0; i < 6; i++) {
      assertTrue(ftp.createDirectorySync("d" + i));
      assertTrue(ftp.deleteDirectorySync("d" + i));
      // The root must be empty again after each delete.
      assertEquals(0, ftp.listEntries("/", true).size());
    }
  }

  @Test
  public void downloadsStayInTheirDirectory() {
    // //assets is refused as a target, and ../outside.txt would leave the target directory. The
    // await waits for the second refusal.
    session.run("call ftp Download //assets docs/up.txt up.txt")
        .run("call ftp Download " + local + " ../outside.txt outside.txt").run("await AfterDownload[false, 下载路径");
    assertTrue(session.logged("event ftp.AfterDownload[false, 不能下载文件到应用的素材目录]"));
    assertTrue(session.logged("event ftp.AfterDownload[false, 下载路径不在目标目录内：../outside.txt]"));
  }

  @Test
  public void loginAndServerErrorsAreReported() throws IOException {
    // A wrong password fails the login, which shows as a toast and as a failed AfterFileList.
    session.run("set ftp Password wrong").run("call ftp listFiles /").run("await AfterFileList[false");
    assertTrue(ShadowToast.showedToast("登录失败：用户名或密码不正确"));
    session.run("set ftp Password secret").run("call ftp DeleteFile missing.txt").run("await AfterFileDelete[false");
    // A missing file is a server error, reported as false with the file name.
    assertTrue(session.logged("event ftp.AfterFileDelete[false, missing.txt]"));
    // A fresh free port has no server, so the connection fails and is reported under the same
    // login-failure prefix.
    session.run("set ftp Port " + MqttClientTest.freePort()).run("call ftp DeleteDirectory x").run("await AfterDirectoryDelete[false");
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
  }
}
