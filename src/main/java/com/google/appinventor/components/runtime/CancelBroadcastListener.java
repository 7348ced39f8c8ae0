package com.google.appinventor.components.runtime;

import android.content.DialogInterface;

/**
 * The cancel button of the broadcast's progress dialog: stops broadcasting, as StopBroadcasting does.
 */
class CancelBroadcastListener implements DialogInterface.OnClickListener {
  final EspSmartConfig.BroadcastTask task;

  CancelBroadcastListener(EspSmartConfig.BroadcastTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.outer.StopBroadcasting();
  }
}
