/*
 * Round-trips codes between QRCodeGenerator and BarcodeRecognizer through Base64 text, PNG files
 * and image components. It also checks how settings are validated and tests FaceDetection against
 * faces placed with the face action. Native graphics mode gives the bitmaps real pixels for the
 * scanner to decode. Within an action, @it is the last call's result and @name is a component,
 * which is how each step hands its output to the next. Scan results arrive later, so they are
 * awaited.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.appinventor.components.runtime.errors.IllegalArgumentError;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** QR codes made, saved, drawn and read back; faces looked for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrBarcodeFaceTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    session.run("add QRCodeGenerator qr").run("add BarcodeRecognizer br");
  }

  @Test
  public void codesAreReadBackFromTextFilesAndImages() {
    String png = folder.getRoot() + "/code.png";
    // ErrorCorrection 4 applies to the file saved next; the last SaveFile's target is refused with
    // the error checked below.
    session.run("call qr ToBase64String hello 200 200").run("call br ScanFromBase64String @it")
        .run("await AfterRecognize[hello]")
        .run("set qr ErrorCorrection 4").run("call qr SaveFile " + png + " 你好 300 300")
        .run("call br ScanFromFile " + png).run("await AfterRecognize[你好]")
        .run("call qr SaveFile //assets.png a 10 10");
    assertTrue(session.logged("event qr.OnError[-1, 不能保存文件到素材]"));
    // Each target is sized before ToImage and scanned from the component itself; the target name
    // labels a failing assert.
    for (String target : new String[] {"Image", "AnimationImage", "Canvas"}) {
      session.run("add " + target + " t" + target).run("set t" + target + " Width 150").run("set t" + target + " Height 150")
          .run("call qr ToImage on-" + target + " @t" + target).run("call br ScanFromImage @t" + target)
          .run("await AfterRecognize[on-" + target + "]");
      assertTrue(target, session.logged("event br.AfterRecognize[on-" + target + "]"));
    }
  }

  @Test
  public void onlyTheChosenFormatsAreRead() {
    // With QR off and only EAN-13 on, scanning a QR image still raises AfterRecognize, with an
    // empty result.
    session.run("set br HasFormat_QR_CODE false").run("set br HasFormat_EAN_13 true")
        .run("call qr ToBase64String hello 200 200").run("call br ScanFromBase64String @it").run("await AfterRecognize");
    assertTrue(session.logged("event br.AfterRecognize[]"));
    // QR codes, on by default, stay readable beside another format.
    session.run("add BarcodeRecognizer both").run("set both HasFormat_CODE_128 true").run("call qr ToBase64String hi 200 200")
        .run("call both ScanFromBase64String @it").run("await AfterRecognize[hi]");
    assertTrue(session.logged("event both.AfterRecognize[hi]"));
  }

  @Test
  public void sizesAndSettingsAreChecked() {
    QRCodeGenerator qr = (QRCodeGenerator) session.component("qr");
    try {
      // A zero width is rejected at once with IllegalArgumentError.
      qr.ToBase64String("x", 0, 5);
      fail();
    } catch (IllegalArgumentError expected) {
      assertEquals("图片的宽高必须大于 0 ", expected.getMessage());
    }
    // Out-of-range values do not throw but are replaced, as the getters below show.
    qr.Margin(9);
    qr.ErrorCorrection(0);
    qr.Charset("NO-SUCH");
    assertEquals(1, qr.Margin());
    assertEquals(2, qr.ErrorCorrection());
    assertEquals("UTF-8", qr.Charset());
    // An image without a size yet is drawn on once it has one (the retry comes 30 ms later).
    session.run("add Image late").run("call qr ToImage later @late").run("set late Width 120").run("set late Height 120")
        .run("wait 100").run("call br ScanFromImage @late").run("await AfterRecognize");
    // wait 100 advances the looper clock past that retry before the scan.
    assertTrue(session.logged("event br.AfterRecognize[later]"));
    // One that never gets a size is reported once the retries are spent.
    session.run("add Image never").run("call qr ToImage x @never").run("wait 200");
    // wait 200 advances the clock past every retry, after which the error is logged.
    assertTrue(session.logged("event qr.OnError[-1, 需要先为图像组件设置宽和高]"));
  }

  @Test
  public void facesAreLookedForInImagesTextAndCanvases() {
    // A 160x120 picture shown at 320x240: the face is scaled by 2 both ways; MaxFaces 1 keeps the first.
    session.run("face 100 95 60").run("face 40 150 24").run("add Image im").run("set im Width 160").run("set im Height 120")
        .run("call qr ToImage face @im").run("wait 100").run("set im Width 320").run("set im Height 240")
        .run("add FaceDetection fd").run("set fd MaxFaces 1").run("call fd DetectFaces @im").run("await OnFaceDetection")
        .run("call qr ToBase64String face 64 64").run("call fd DetectFaces @it")
        .run("add Canvas cv").run("set cv Width 80").run("set cv Height 80").run("call qr ToImage face @cv")
        .run("call fd DetectFaces @cv");
    // Detection results arrive later, so the loop idles in 20 ms steps until three OnFaceDetection
    // events are logged (four split pieces) or 20 seconds pass.
    for (long end = System.currentTimeMillis() + 20000;
        session.log.toString().split("event fd.OnFaceDetection", -1).length < 4 && System.currentTimeMillis() < end; ) {
      session.run("wait 20");
    }
    // Trace: the first face, at 100, 95 with size 60, doubles to 200, 190, 120.
    assertTrue(session.logged("event fd.OnFaceDetection[((200.0 190.0 120.0))]"));
    // Four pieces mean three events, each opening with a non-empty face list.
    assertEquals(4, session.log.toString().split("event fd.OnFaceDetection\\[\\(\\(", -1).length);
  }
}
