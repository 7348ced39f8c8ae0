/*
 * Delivers one string to the callback held by a CallbackInvoker; the value is captured when the
 * task is built.
 */
package com.google.appinventor.components.runtime;

class CallWithStringTask implements Runnable {
  final CallbackInvoker invoker;

  final String value;

  CallWithStringTask(CallbackInvoker callbackInvoker, String value) {
    this.invoker = callbackInvoker;
    this.value = value;
  }

  @Override
  public void run() {
    this.invoker.callback.call(this.value);
  }
}
