/* Stand-in for the Tencent QQ SDK's UnionInfo (a sign-in service not served here): with no session there is no union id. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
  private final QQToken token;

  public UnionInfo(Context context, QQToken token) {
    this.token = token;
  }

  public void getUnionId(IUiListener listener) {
    listener.onError(new UiError(-1, "未登录", "应用 " + token.getAppId() + " 没有QQ会话"));
  }
}
