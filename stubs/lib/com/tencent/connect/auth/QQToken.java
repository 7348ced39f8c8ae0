/* Stand-in for the Tencent QQ SDK's QQToken (a sign-in service not served here): an app's token, never signed in. */
package com.tencent.connect.auth;

public class QQToken {
  private final String appId;

  public QQToken(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }
}
