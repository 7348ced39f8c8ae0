/*
 * Runnable that calls refresh on the stored form when run.
 */
package com.google.appinventor.components.runtime;

class FormRefreshTask implements Runnable {
  final Form form;

  FormRefreshTask(Form form) {
    this.form = form;
  }

  @Override
  public void run() {
    this.form.refresh();
  }
}
