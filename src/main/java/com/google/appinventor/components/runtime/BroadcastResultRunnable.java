/*
 * Reduces a list of broadcast results to one event on the task's outer component.
 */
package com.google.appinventor.components.runtime;

import com.espressif.iot.esptouch.IEsptouchResult;

import java.util.List;

/**
 * Raises ConfigureSucceeded when a device answered the finished broadcast, else ConfigureFailed;
 * a cancelled broadcast raises neither.
 */
class BroadcastResultRunnable implements Runnable {
  final EspSmartConfig.BroadcastTask task;
  final List<IEsptouchResult> results;

  BroadcastResultRunnable(EspSmartConfig.BroadcastTask task, List<IEsptouchResult> results) {
    this.task = task;
    this.results = results;
  }

  @Override
  public void run() {
    boolean succeeded = false;
    for (IEsptouchResult result : results) {
      // A cancelled result anywhere ends the run with no event, even after earlier successes; an
      // empty list raises ConfigureFailed.
      if (result.isCancelled()) {
        return;
      }
      // One success is enough: fail, succeed, fail gives true.
      succeeded |= result.isSuc();
    }
    if (succeeded) {
      task.outer.ConfigureSucceeded();
    } else {
      task.outer.ConfigureFailed();
    }
  }
}
