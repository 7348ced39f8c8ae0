/*
 * Keeps a request id and its result text, then dispatches both as RequestAsyncSucceed on the
 * QQConnect component; the id tells concurrent requests apart.
 */
package com.google.appinventor.components.runtime;

/**
 * Raises RequestAsyncSucceed on the UI thread.
 */
class RequestAsyncSucceedRunnable implements Runnable {
  final QQConnect connect;
  final int requestId;
  final String result;

  RequestAsyncSucceedRunnable(QQConnect connect, int requestId, String result) {
    this.connect = connect;
    this.requestId = requestId;
    this.result = result;
  }

  @Override
  public void run() {
    EventDispatcher.dispatchEvent(connect, "RequestAsyncSucceed", requestId, result);
  }
}
