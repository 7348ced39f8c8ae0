package com.google.appinventor.components.runtime;

import android.view.ViewGroup;

/**
 * Lays out the views of the components in a container.
 */
public interface Layout {
  ViewGroup getLayoutManager();

  void add(AndroidViewComponent component);

  void remove(AndroidViewComponent component);
}
