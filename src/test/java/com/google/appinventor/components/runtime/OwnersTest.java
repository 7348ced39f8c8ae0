/*
 * Exercises Web, Sound, GaodeLocation and File through Session actions. Web talks to a local HTTP
 * server that Session starts, and Sound runs against Robolectric's SoundPool shadow. GaodeLocation
 * gets simulated GPS fixes while the activity is paused and resumed, and File reads real files in
 * a temporary folder. Results come from the session log, the latest toast, or shadows reached by
 * reflection.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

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
import org.robolectric.util.ReflectionHelpers;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** The components behind the small tasks and listeners: Web, Sound, GaodeLocation, File, form errors. */
@RunWith(RobolectricTestRunner.class)
public class OwnersTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  @After
  public void stop() {
    session.close();
  }

  @Test
  public void webAnswersInTimeOrTimesOut() throws IOException {
    // Two Gets of a URL that answers after 1500 ms, with Timeout 1000, the second 600 ms after the
    // first: only the first times out and its late answer is dropped; the second answers in time.
    int port = MqttClientTest.freePort();
    String slow = "http://127.0.0.1:" + port + "/slow?1500";
    // wait advances the main looper's clock while the server sleeps in real time; await then polls
    // until GotText is logged, and the last wait leaves room for any late event.
    session.run("http-server " + port).run("add Web web").run("set web Timeout 1000").run("set web Url " + slow)
        .run("call web Get").run("wait 600").run("call web Get").run("wait 600").run("await GotText").run("wait 1000");
    // Splitting with limit -1 keeps trailing empty pieces, so n occurrences always give n + 1
    // pieces.
    assertEquals(1, session.log.toString().split("event web.TimedOut\\[", -1).length - 1);
    // The URL is quoted because '?' and '.' are regex metacharacters.
    assertEquals(1, session.log.toString().split("event web.GotText\\[" + java.util.regex.Pattern.quote(slow), -1).length - 1);
  }

  @Test
  public void soundPlaysOnceLoaded() throws IOException {
    String wav = folder.newFile("ding.wav").getPath();
    session.run("add Sound snd").run("set snd Source " + wav).run("call snd Play");
    // Play before the pool reports the file loaded only shows a toast.
    assertEquals("声音 " + wav + " 还没有加载好", ShadowToast.getTextOfLatestToast());
    // The pool is reached through the component's private handler field, as the audio-ready action
    // reaches it.
    SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(session.component("snd"), "handler"), "pool");
    assertFalse(shadowOf(pool).wasPathPlayed(wav));
    session.run("audio-ready snd").run("call snd Play");
    assertTrue(shadowOf(pool).wasPathPlayed(wav));
  }

  @Test
  public void gaodeLocationRestartsAfterResume() {
    // Fixes arrive in this order: two while started, one while paused, one after resume, then one
    // after Stop followed by a pause and resume.
    session.run("add GaodeLocation gd").run("call gd Start").run("place 31.23 121.47").run("wait 1000")
        .run("place 22.54 114.06").run("wait 1000").run("pause").run("place 5.5 6.5").run("wait 1000")
        .run("resume").run("place 7.25 8.75").run("call gd Stop").run("pause").run("resume").run("place 29.0 119.0");
    // The three expected events must be adjacent and in this order in the log.
    assertTrue(session.logged("event gd.LocationChanged[31.23, 121.47]\nevent gd.LocationChanged[22.54, 114.06]\n"
        + "event gd.LocationChanged[7.25, 8.75]\n"));
    assertFalse(session.logged("LocationChanged[5.5"));
    // After Stop, a pause and resume must not restart updates.
    assertFalse(session.logged("LocationChanged[29.0"));
  }

  @Test
  public void fileIsReadAsTextOrBase64() throws IOException {
    java.io.File note = folder.newFile("note.txt");
    Files.write(note.toPath(), "你好 file".getBytes(StandardCharsets.UTF_8));
    // Each read is awaited before the next starts because its event arrives later; the missing
    // file ends in a toast, not an event.
    session.run("add File f").run("call f ReadFrom " + note).run("await GotText[")
        .run("call f ReadAsBase64 " + note).run("await GotBase64Text[").run("call f ReadFrom /no/such/file")
        .run("await toast: 找不到文件");
    assertTrue(session.logged("event f.GotText[你好 file]"));
    // '你好 file' is 11 UTF-8 bytes, three for each Chinese character, so its Base64 form has 16
    // characters ending in one '='.
    assertTrue(session.logged("event f.GotBase64Text[5L2g5aW9IGZpbGU=]"));
    assertTrue(session.logged("toast: 找不到文件 /no/such/file"));
  }
}
