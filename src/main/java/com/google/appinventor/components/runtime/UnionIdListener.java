/*
 * Turns the SDK callback for a union id request into QQConnect events. A non-null response goes as
 * text to GotUnionid. A null response (with an empty reason) or a cancel goes to
 * GotUnionidFailure. An error's message, code and detail go to GotUnionidError.
 */
package com.google.appinventor.components.runtime;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The answer to QQConnect.GetUnionid: GotUnionid, GotUnionidError or GotUnionidFailure.
 */
class UnionIdListener implements IUiListener {
  final QQConnect connect;

  UnionIdListener(QQConnect connect) {
    this.connect = connect;
  }

  @Override
  public void onComplete(Object response) {
    if (response == null) {
      connect.GotUnionidFailure("");
    } else {
      connect.GotUnionid(response.toString());
    }
  }

  @Override
  public void onError(UiError error) {
    connect.GotUnionidError(error.errorMessage, error.errorCode, error.errorDetail);
  }

  @Override
  public void onCancel() {
    connect.GotUnionidFailure("取消");
  }
}
