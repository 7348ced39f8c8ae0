/*
 * Same as CallWithStringTask, but reads the callback from a CallbackRelay and passes it the
 * captured string.
 */
package com.google.appinventor.components.runtime;

class CallWithStringTask2 implements Runnable {
  final CallbackRelay relay;

  final String value;

  CallWithStringTask2(CallbackRelay callbackRelay, String value) {
    this.relay = callbackRelay;
    this.value = value;
  }

  @Override
  public void run() {
    this.relay.callback.call(this.value);
  }
}
