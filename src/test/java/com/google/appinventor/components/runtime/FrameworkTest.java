/*
 * Checks that EventDispatcher hands an event only to a form registered for that component and
 * event name, and stops once the form is unregistered. It then uses a fully set-up Screen1 to
 * check that Form listeners for pause, resume, stop, destroy, clear and an activity result are
 * called in the order the lifecycle reaches them.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Screen1;

/** Event delegation and the lifecycle lists. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
  /** A form that records the events handed to it. */
  private static final class RecordingForm implements HandlesEventDispatching {
    final List<String> seen = new ArrayList<>();

    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
      // Records the name, the event and the argument count, for example Button1$Pressed2 for two
      // arguments. Returning true tells the dispatcher the event was handled.
      seen.add(componentName + "$" + eventName + args.length);
      return true;
    }
  }

  @Test
  public void eventsReachOnlyRegisteredForms() {
    RecordingForm registered = new RecordingForm();
    RecordingForm other = new RecordingForm();
    Component button = new Component() { };
    EventDispatcher.registerEventForDelegation(registered, "Button1", "Pressed");
    EventDispatcher.registerEventForDelegation(other, "Button1", "Released");
    // dispatchEvent reports true here because the registered form handled the event.
    assertTrue(EventDispatcher.dispatchEvent(button, "Pressed", 1, 2));
    assertEquals("[Button1$Pressed2]", registered.seen.toString());
    assertTrue(other.seen.isEmpty());
    EventDispatcher.unregisterEventForDelegation(registered, "Button1", "Pressed");
    // With no form registered for Pressed any more, dispatch reports false and nothing further is
    // recorded.
    assertFalse(EventDispatcher.dispatchEvent(button, "Pressed"));
    assertEquals(1, registered.seen.size());
  }

  @Test
  public void registeredListenersRunOnTheirCallbacks() {
    // setup() has already created, started and resumed the screen, so the listeners below see only
    // later calls.
    ActivityController<Screen1> controller = Robolectric.buildActivity(Screen1.class).setup();
    Form form = controller.get();
    final List<String> calls = new ArrayList<>();
    form.registerForOnPause(() -> calls.add("pause"));
    form.registerForOnResume(() -> calls.add("resume"));
    form.registerForOnStop(() -> calls.add("stop"));
    form.registerForOnDestroy(() -> calls.add("destroy"));
    form.registerForOnClear(() -> calls.add("clear"));
    // The result listener is tied to request code 7 and receives the result for that code.
    form.registerForActivityResult((request, result, data) -> calls.add("result" + request), 7);
    controller.pause().resume();
    form.clear();
    android.content.Intent pick = new android.content.Intent("pick");
    form.startActivityForResult(pick, 7);
    // -1 is Activity.RESULT_OK.
    shadowOf(form).receiveResult(pick, -1, null);
    controller.pause().stop().destroy();
    // The first pause and resume come from the explicit calls and clear from form.clear(). The
    // final pause, stop and destroy come from the shutdown.
    assertEquals("[pause, resume, clear, result7, pause, stop, destroy]", calls.toString());
  }
}
