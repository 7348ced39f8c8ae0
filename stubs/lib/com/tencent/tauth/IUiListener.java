/* Stand-in for the Tencent QQ SDK's IUiListener (a sign-in service not served here): the answer to a call. */
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}
