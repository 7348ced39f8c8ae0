package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

/**
 * Relays a failure text to a blocks error procedure on the UI thread, from any thread.
 */
class CallbackRelay {
  final Form form;
  final YailProcedure callback;

  CallbackRelay(Form form, YailProcedure callback) {
    this.form = form;
    this.callback = callback;
  }

  void relay(String failure) {
    form.runOnUiThread(new CallWithStringTask2(this, failure));
  }
}
