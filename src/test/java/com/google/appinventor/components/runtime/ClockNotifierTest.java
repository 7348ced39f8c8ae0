/*
 * Uses a Session to check that a Clock with TimerAlwaysFires false raises no Timer events while
 * its activity is paused. It also checks that a choose dialog reports the pressed button through
 * AfterChoosing, and that the retry button of a TwoButtonDialogTask makes the form request a new
 * layout.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** The Clock's firing rules and the Notifier's choosing and retry dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ClockNotifierTest {
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  private int count(String text) {
    // Splitting with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces; two
    // matches give 3 pieces and a count of 2. quote makes the text match literally.
    return session.log.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
  }

  @Test
  public void clockSkipsTicksWhilePausedUnlessItAlwaysFires() {
    session.run("add Clock clock").run("set clock TimerInterval 500").run("set clock TimerAlwaysFires false");
    session.controller.pause();
    // 1050 ms at 500 ms intervals would span two ticks, and neither may fire while paused.
    session.run("wait 1050");
    assertEquals(0, count("event clock.Timer"));
    session.controller.resume();
    session.run("wait 500");
    // 500 ms after resuming allows exactly one tick.
    assertEquals(1, count("event clock.Timer"));
  }

  @Test
  public void chosenButtonReachesAfterChoosing() {
    // The arguments are the message, the title, the two button texts and false for the cancel
    // option.
    session.run("add Notifier notifier").run("call notifier ShowChooseDialog 继续吗 提示 是 否 false").run("button 否");
    assertTrue(session.logged("event notifier.AfterChoosing[否]"));
  }

  @Test
  public void retryButtonRefreshesTheForm() {
    new TwoButtonDialogTask(session.screen, "出错了", "网络不可用", "详情").run();
    session.idle();
    View form = ((ViewGroup) session.screen.findViewById(android.R.id.content)).getChildAt(0);
    // Idling first lets the pending layout finish, so a later request can only come from the
    // button.
    assertFalse(form.isLayoutRequested());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // The button's action is posted to the main looper, so one task must run before the check.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertTrue(form.isLayoutRequested());
  }
}
