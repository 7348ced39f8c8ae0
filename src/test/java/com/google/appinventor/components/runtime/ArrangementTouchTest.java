/*
 * Builds arrangements through a Session and checks their layout, clipping and events. It checks
 * how a child's touch is raised again by its container, in the container's coordinates and with a
 * flag. It also checks that a percentage height is applied only once the screen has a size. A
 * small TouchGestureBase subclass shows which hook each MotionEvent reaches and what deltas the
 * base records.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Screen1;
import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** Arrangements and the touch rules: what a child handles and what passes up. */
@RunWith(RobolectricTestRunner.class)
public class ArrangementTouchTest {
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  @Test
  public void arrangementLaysOutClipsAndRaisesItsEvents() {
    // Width -2 fills the parent, so the row spans its container and the right button takes
    // whatever width the left one leaves.
    session.run("add HorizontalArrangement row").run("set row Width -2").run("add Button left row")
        .run("add Button right row").run("set right Width -2").run("set row ClipChildren false");
    ViewGroup row = ((HVArrangement) session.component("row")).getView();
    View left = row.getChildAt(0);
    View right = row.getChildAt(1);
    assertEquals(row.getWidth(), ((View) row.getParent()).getWidth());
    assertEquals(row.getWidth(), left.getWidth() + right.getWidth());
    assertTrue(left.getRight() <= right.getLeft());
    assertFalse(row.getClipChildren());
    session.run("click row").run("longclick row");
    assertTrue(session.logged("event row.AddedToContainer[]"));
    assertTrue(session.logged("event row.Click[]\nevent row.LongClick[]"));
  }

  @Test
  public void touchesPassUpWithWhetherAChildLeftThem() {
    // The column receives the touch in its own coordinates: watched sits 50 px below its top.
    session.run("add VerticalArrangement column").run("set column Width -2").run("add Button above column")
        .run("set above Height 50").run("add Button watched column").run("touch watched down 4 4");
    // The 50 px button above shifts y from 4 to 54 in the column. The leading false marks a touch
    // that a child took.
    assertTrue(session.logged("event watched.TouchDown[1, 4.0, 4.0]\nevent column.TouchDown[false, 1, 4.0, 54.0]"));
    session.run("touch column down 300 4");
    // A point at x 300, away from both buttons, reaches the column directly, so the flag is true.
    assertTrue(session.logged("event column.TouchDown[true, 1, 300.0, 4.0]"));
  }

  @Test
  public void anUnhandledTouchStopsLaterOnes() {
    session.run("add VerticalArrangement outer");
    // The inner arrangement is built directly, and the button is then named so that touch commands
    // can reach it.
    HorizontalArrangement inner = new HorizontalArrangement((HVArrangement) session.component("outer"));
    session.name("button", new Button(inner));
    session.run("touch button down 1 1");
    assertTrue(session.logged("event outer.TouchDown[true, 1, 1.0, 1.0]"));
    // Once watched, the button raises no TouchDown of its own, while the outer arrangement still
    // receives the touch with the flag true.
    session.run("watch button").run("touch button down 2 2");
    assertFalse(session.logged("event button.TouchDown"));
    assertTrue(session.logged("event outer.TouchDown[true, 1, 2.0, 2.0]"));
  }

  @Test
  public void percentHeightWaitsForTheScreen() {
    ActivityController<Screen1> controller = Robolectric.buildActivity(Screen1.class).create();
    Form form = controller.get();
    VerticalArrangement column = new VerticalArrangement(form);
    Label label = new Label(column);
    // -1050 asks for 50 percent of the screen height. For a decor view 800 px tall, the label must
    // end up 400 px tall.
    label.Height(-1050);
    // The screen has no height yet: without the retry, half of nothing would be set now.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    controller.start().resume().visible();
    // 300 ms of idle time lets the deferred height attempt run after the window has its size.
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    int screen = form.getWindow().getDecorView().getHeight();
    assertTrue(screen > 0);
    assertEquals(screen / 2, label.getView().getLayoutParams().height);
  }

  /** A detector of the test's own, recording how events are routed. */
  private static final class Recorder extends TouchGestureBase {
    final List<String> calls = new ArrayList<>();

    Recorder() {
      // No view is passed; Recorder only exercises routing and the values the base records.
      super(null);
    }

    @Override
    protected void onSingleTouchEvent(int eventType, MotionEvent motionEvent) {
      calls.add("single" + eventType);
      if (eventType == MotionEvent.ACTION_DOWN) {
        // Copying the down event and setting inGesture is what sends the next move to
        // onPointerEvent instead of onSingleTouchEvent.
        previousEvent = MotionEvent.obtain(motionEvent);
        inGesture = true;
      }
    }

    @Override
    protected void onPointerEvent(int eventType, MotionEvent motionEvent) {
      calls.add("pointer" + eventType);
      // recordEventPair fills timeDelta and the two pressures from previousEvent and this event.
      recordEventPair(motionEvent);
    }
  }

  @Test
  public void gestureBaseRoutesAndRecordsDeltas() {
    Recorder recorder = new Recorder();
    long start = SystemClock.uptimeMillis();
    // The obtain arguments are down time, event time, action, x, y, pressure, size, meta state, x
    // and y precision, device id and edge flags. Pressure here is 0.5.
    assertTrue(recorder.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, 1, 0.5f, 1, 0, 1, 1, 0, 0)));
    recorder.onTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_MOVE, 2, 2, 0.75f, 1, 0, 1, 1, 0, 0));
    // 40 is the move's time of start + 40 minus the down's start. The current pressure is 0.75 and
    // the previous one 0.5.
    assertEquals(40, recorder.timeDelta);
    assertEquals(0.75f, recorder.currentPressure, 0.001);
    assertEquals(0.5f, recorder.previousPressure, 0.001);
    recorder.resetEvents();
    // After resetEvents the gesture is over, so the up returns to onSingleTouchEvent.
    recorder.onTouchEvent(MotionEvent.obtain(start, start + 80, MotionEvent.ACTION_UP, 2, 2, 0));
    // The action codes are 0 for down, 2 for move and 1 for up.
    assertEquals("[single0, pointer2, single1]", recorder.calls.toString());
  }
}
