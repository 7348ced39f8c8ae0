package com.google.appinventor.components.runtime;

import android.content.Context;
import android.util.Log;

import kawa.standard.require;

/**
 * Loads and runs the blocks' runtime module when the application starts, so the first screen
 * finds it ready.
 */
final class RuntimeInitializer {
  private RuntimeInitializer() {
  }

  static void initialize(Context context) {
    ((Runnable) require.find("com.google.youngandroid.runtime")).run();
    Log.i("RuntimeInitializer", "runtime ready for " + context.getPackageName());
  }
}
