/*
 * Runnable holding a form reference; running it has no effect.
 */
package com.google.appinventor.components.runtime;

class EmptyFormTask implements Runnable {
  final Form form;

  EmptyFormTask(Form form) {
    this.form = form;
  }

  @Override
  public void run() {
  }
}
