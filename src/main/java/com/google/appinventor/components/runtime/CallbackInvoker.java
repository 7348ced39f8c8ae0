package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

/**
 * Runs a blocks procedure with a result text on the UI thread, from any thread.
 */
class CallbackInvoker {
  final Form form;
  final YailProcedure callback;

  CallbackInvoker(Form form, YailProcedure callback) {
    this.form = form;
    this.callback = callback;
  }

  void call(String result) {
    form.runOnUiThread(new CallWithStringTask(this, result));
  }
}
