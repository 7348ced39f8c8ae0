/*
 * Reports a choice later: run raises the notifier's AfterChoosing event with the string captured
 * at construction.
 */
package com.google.appinventor.components.runtime;

class ChoosingNotifyTask implements Runnable {
  final Notifier notifier;

  final String choice;

  ChoosingNotifyTask(Notifier notifier, String choice) {
    this.notifier = notifier;
    this.choice = choice;
  }

  @Override
  public void run() {
    this.notifier.AfterChoosing(this.choice);
  }
}
