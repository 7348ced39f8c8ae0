/*
 * Returns a new, empty, mutable HashSet on each call.
 */
package com.google.appinventor.components.runtime.collect;

import java.util.HashSet;

/**
 * Set factories.
 */
public final class Sets {
  private Sets() {
  }

  public static <E> HashSet<E> newHashSet() {
    return new HashSet<>();
  }
}
