package com.google.appinventor.components.runtime;

/**
 * A form that runs the handlers of the component events registered with it.
 */
public interface HandlesEventDispatching {
  /**
   * @return true if a handler ran without throwing
   */
  boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);
}
