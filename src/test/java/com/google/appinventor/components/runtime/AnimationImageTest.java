/*
 * Drives an AnimationImage through Session commands and checks playback by sampling one pixel of
 * the frame on screen. It also checks Base64 loading and encoding, rotation and scale type, the
 * toast for a missing file, and the click and touch events the image raises. Every test starts
 * from the same image with LoopCount 2 and the three-frame GIF as Picture.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** An animated GIF of three 100 ms frames (red, green, blue) in an AnimationImage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationImageTest {
  /**
   * Absolute, so the same path serves both the Picture property and the raw byte read in the
   * Base64 test.
   */
  private static final String GIF = Paths.get("src/test/resources/anim.gif").toAbsolutePath().toString();
  private Session session;
  private AnimationImage image;

  @Before
  public void start() {
    // Session output goes to a discarded buffer, and the tests read the session's log instead.
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    session.run("add AnimationImage img").run("set img LoopCount 2").run("set img Picture " + GIF);
    image = (AnimationImage) session.component("img");
  }

  private int color() {
    // Each frame is one solid colour, so any pixel names the frame. The value is ARGB, such as
    // 0xFFFF0000 for opaque red.
    return image.getBitmap().getPixel(5, 5);
  }

  @Test
  public void playsPausesSeeksAndLoops() {
    assertTrue(session.logged("event img.AnimationStart[]"));
    assertTrue(image.Playing());
    // Three frames of 100 ms give 300 ms for one pass.
    assertEquals(300, image.GetDuration());
    assertEquals(0xFFFF0000, color());
    // After 100 ms the first frame has ended, so the green second frame shows.
    session.run("wait 100");
    assertEquals(0xFF00FF00, color());
    session.run("call img Pause").run("wait 500");
    assertEquals(0xFF00FF00, color());
    // 250 ms falls in the third frame's window of 200 to 300 ms, so blue shows even while paused.
    session.run("call img SeekTo 250");
    assertEquals(0xFF0000FF, color());
    session.run("call img Start").run("wait 100");
    // Playing 100 ms on from 250 reaches 350, which is 50 ms into the second loop and back on red.
    assertEquals(0xFFFF0000, color());
    // Another 500 ms reaches 850, past the end of the second and last loop at 600 ms, so the stop
    // event must have fired.
    session.run("wait 500");
    assertTrue(session.logged("event img.AnimationStop[]"));
    assertEquals(false, image.Playing());
  }

  @Test
  public void loadsBase64AndEncodesBack() throws Exception {
    String base64 = Base64.encodeToString(Files.readAllBytes(Paths.get(GIF)), Base64.NO_WRAP);
    // StartOnLoaded false keeps the decoded image still. ToBase64String must then give back only
    // the payload, without the data-URI prefix.
    session.run("set img StartOnLoaded false").run("call img FromBase64String \"data:image/gif;base64," + base64 + "\"");
    assertEquals(false, image.Playing());
    assertEquals(base64, image.ToBase64String());
    session.run("set img RotationAngle 45").run("set img ScalePictureToFit false");
    assertEquals(45f, image.getView().getRotation(), 0);
    assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) image.getView()).getScaleType());
    session.run("set img Picture /no/such.gif");
    assertEquals("无法加载 /no/such.gif", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void raisesClicksAndTouches() {
    session.run("click img").run("longclick img").run("touch img down 10 10").run("touch img move 20 30")
        .run("touch img up 20 30");
    String log = session.log.toString();
    // The expected text requires all five events to appear contiguously and in the order they were
    // sent.
    assertTrue(log.contains("event img.Click[]\nevent img.LongClick[]\nevent img.TouchDown[1, 10.0, 10.0]\n"
        + "event img.TouchMoving[1, 10.0, 10.0, 10.0, 10.0, 20.0, 30.0]\nevent img.TouchUp[1, 20.0, 30.0]"));
  }
}
