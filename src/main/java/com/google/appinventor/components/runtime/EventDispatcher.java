package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands component events to the forms registered for them. A form registers a component name and
 * an event name; each event then reaches every form registered for that event name, with the
 * registered component name, and the form decides whether the name stands for the component
 * that raised it.
 */
public class EventDispatcher {

  private static final class Registration {
    final HandlesEventDispatching form;
    final String componentName;

    Registration(HandlesEventDispatching form, String componentName) {
      this.form = form;
      this.componentName = componentName;
    }
  }

  /** Registrations by event name. */
  private static final Map<String, List<Registration>> registrations = new HashMap<>();

  private EventDispatcher() {
  }

  public static synchronized void registerEventForDelegation(HandlesEventDispatching form,
      String componentName, String eventName) {
    List<Registration> list = registrations.computeIfAbsent(eventName, k -> new ArrayList<>());
    for (Registration registration : list) {
      if (registration.form == form && registration.componentName.equals(componentName)) {
        return;
      }
    }
    list.add(new Registration(form, componentName));
  }

  public static synchronized void unregisterEventForDelegation(HandlesEventDispatching form,
      String componentName, String eventName) {
    List<Registration> list = registrations.get(eventName);
    if (list != null) {
      list.removeIf(r -> r.form == form && r.componentName.equals(componentName));
    }
  }

  /**
   * @return true if some form's handler ran the event without throwing
   */
  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    List<Registration> targets;
    synchronized (EventDispatcher.class) {
      List<Registration> list = registrations.get(eventName);
      // A copy, so that a form may unregister while the event is handed on.
      targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
    boolean dispatched = false;
    for (Registration registration : targets) {
      if (registration.form.dispatchEvent(component, registration.componentName, eventName, args)) {
        dispatched = true;
      }
    }
    return dispatched;
  }

  public static String makeFullEventName(String componentName, String eventName) {
    return componentName + '$' + eventName;
  }
}
