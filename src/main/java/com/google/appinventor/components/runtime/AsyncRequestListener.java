package com.google.appinventor.components.runtime;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The answer to a QQConnect.RequestAsync call, raised as RequestAsyncSucceed or RequestAsyncError
 * with the call's request id.
 */
class AsyncRequestListener implements IUiListener {
  final QQConnect connect;
  final int requestId;

  AsyncRequestListener(QQConnect connect, int requestId) {
    this.connect = connect;
    this.requestId = requestId;
  }

  @Override
  public void onComplete(Object response) {
    connect.RequestAsyncSucceed(requestId, String.valueOf(response));
  }

  @Override
  public void onError(UiError error) {
    connect.RequestAsyncError(requestId, error.errorMessage, error.errorDetail);
  }

  @Override
  public void onCancel() {
    connect.RequestAsyncError(requestId, "取消", "");
  }
}
