package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

/**
 * The callback of a batch request: hands the server's answer to onSuccess, or the failure to
 * onError, on the UI thread. The other LeanStorage callbacks build on it.
 */
class LeanInsertCallback implements LeanStorage.HttpUtils.StringCallback {
  final LeanStorage storage;
  final YailProcedure onError;
  final YailProcedure onSuccess;

  LeanInsertCallback(LeanStorage storage, YailProcedure onError, YailProcedure onSuccess) {
    this.storage = storage;
    this.onError = onError;
    this.onSuccess = onSuccess;
  }

  @Override
  public void onSuccess(String response) {
    new CallbackInvoker(storage.form, onSuccess).call(response);
  }

  @Override
  public void onError(String message) {
    new CallbackRelay(storage.form, onError).relay(message);
  }
}
