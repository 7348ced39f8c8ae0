/*
 * Retries sizing one child of an HVArrangement: each run logs a debug line, then calls
 * setChildHeight again with the component and height stored when the task was built.
 */
package com.google.appinventor.components.runtime;

import android.util.Log;

class HeightRetryTask implements Runnable {
  final HVArrangement arrangement;

  final AndroidViewComponent component;

  final int height;

  HeightRetryTask(HVArrangement arrangement, AndroidViewComponent component, int height) {
    this.arrangement = arrangement;
    this.component = component;
    this.height = height;
  }

  @Override
  public void run() {
    Log.d("HVArrangement", "(HVArrangement)Height not stable yet... trying again");
    this.arrangement.setChildHeight(this.component, this.height);
  }
}
