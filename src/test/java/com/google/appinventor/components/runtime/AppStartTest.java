/*
 * Starts a Session and checks the application class it runs under and that startup showed no
 * toast. It then checks the messages logged under the ActivityLifecycle tag as Screen1 is created,
 * started and resumed.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** The app comes up through MultiDexApplication, and the tracker sees Screen1 start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void startsThroughMultiDexApplication() {
    Session session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    assertEquals(MultiDexApplication.class, session.screen.getApplication().getClass());
    assertTrue(MultiDexApplication.installed);
    assertEquals(0, ShadowToast.shownToastCount());
    StringBuilder tracked = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ActivityLifecycle")) {
      tracked.append(item.msg).append('\n');
    }
    // Each message names the screen and the live count. One screen stays open throughout, so the
    // count is 1 at every step.
    assertEquals("created Screen1 (1 alive)\nstarted Screen1 (1 alive)\nresumed Screen1 (1 alive)\n", tracked.toString());
  }
}
