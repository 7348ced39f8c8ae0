/*
 * Keeps a failed request's id, error message and detail, then dispatches them in that order as
 * RequestAsyncError on the QQConnect component.
 */
package com.google.appinventor.components.runtime;

/**
 * Raises RequestAsyncError on the UI thread.
 */
class RequestAsyncErrorRunnable implements Runnable {
  final QQConnect connect;
  final int requestId;
  final String errorMsg;
  final String detail;

  RequestAsyncErrorRunnable(QQConnect connect, int requestId, String errorMsg, String detail) {
    this.connect = connect;
    this.requestId = requestId;
    this.errorMsg = errorMsg;
    this.detail = detail;
  }

  @Override
  public void run() {
    EventDispatcher.dispatchEvent(connect, "RequestAsyncError", requestId, errorMsg, detail);
  }
}
