package com.google.appinventor.components.runtime;

/**
 * Gives a child's view the width and height last set on the component.
 */
public interface ChildViewArranger {
  void arrangeChild(AndroidViewComponent component);
}
