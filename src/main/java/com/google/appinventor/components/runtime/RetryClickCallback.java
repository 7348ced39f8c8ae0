package com.google.appinventor.components.runtime;

/**
 * The retry button of a TwoButtonDialogTask's dialog: the form is laid out and drawn again.
 */
class RetryClickCallback implements Runnable {
  final TwoButtonDialogTask task;

  RetryClickCallback(TwoButtonDialogTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.form.runOnUiThread(new FormRefreshTask(task.form));
  }
}
