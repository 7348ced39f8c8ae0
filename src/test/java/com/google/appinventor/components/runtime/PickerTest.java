/*
 * Checks ColorPicker and FilePicker through Session's dialog actions and reads the outcomes from
 * the session log and the latest toast.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** The colour dialog and the file dialog. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  @Test
  public void colourChosenInAppCompatModeToastInClassicStyle() {
    // The first dialog is confirmed with an ARGB text and the second is dismissed, so only one
    // AfterColorChose is expected.
    session.run("add ColorPicker cp").run("call cp ShowColorPickingDialog -16776961").run("answer #8000FF00")
        .run("call cp ShowColorPickingDialog 0").run("dismiss");
    // 0x8000FF00 has its top bit set, so as a Java int it is negative, and the event prints it
    // that way.
    assertTrue(session.logged("event cp.AfterColorChose[" + 0x8000FF00 + "]"));
    assertEquals(1, session.log.toString().split("AfterColorChose", -1).length - 1);
    // With the action bar off, the picker does not open and shows a toast instead.
    session.run("set Screen1 ActionBar false").run("call cp ShowColorPickingDialog 0");
    assertEquals("颜色选择框不支持在古老样式中使用", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void picksOneOrSeveralFiles() throws IOException {
    for (String name : new String[] {"a.txt", "b.png", "c.txt"}) {
      folder.newFile(name);
    }
    String dir = folder.getRoot().getPath();
    // The first Open allows one file, so choose clicks b.png. The second allows several, so choose
    // checks both and presses OK. The third is cancelled.
    session.run("add FilePicker fp").run("call fp Open 选择 " + dir + " false").run("choose b.png")
        .run("call fp Open 选择 " + dir + " true").run("choose a.txt c.txt")
        .run("call fp Open 选择 " + dir + " true").run("button 取消");
    assertTrue(session.logged("event fp.AfterPicking[(b.png), (" + dir + "/b.png)]"));
    assertTrue(session.logged("event fp.AfterPicking[(a.txt c.txt), (" + dir + "/a.txt " + dir + "/c.txt)]"));
    // Cancelling reports nothing, so there are only two events.
    assertEquals(2, session.log.toString().split("AfterPicking", -1).length - 1);
    assertFalse(session.logged("action failed"));
  }
}
