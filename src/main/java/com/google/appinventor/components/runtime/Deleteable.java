package com.google.appinventor.components.runtime;

/**
 * A component that releases what it holds when it is deleted from its form.
 */
public interface Deleteable {
  void onDelete();
}
