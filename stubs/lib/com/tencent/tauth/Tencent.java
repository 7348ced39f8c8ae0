/*
 * Stand-in for the Tencent QQ SDK's Tencent class: a sign-in service, not served here and not
 * rebuilt. This stand-in is never signed in (no session, token or open id), reports QQ as not
 * installed, and answers login, re-authorisation, sharing and requests through the listener's
 * error; activity results it cannot read are answered as cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
  private static final int NOT_INSTALLED = -6;
  private final String appId;

  private Tencent(String appId) {
    this.appId = appId;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  private static void refuse(IUiListener listener, String call) {
    listener.onError(new UiError(NOT_INSTALLED, "QQ未安装", call + "：手机上没有QQ"));
  }

  public void releaseResource() {
  }

  public String getAppId() {
    return appId;
  }

  public String getAccessToken() {
    return null;
  }

  public String getOpenId() {
    return null;
  }

  public long getExpiresIn() {
    return 0;
  }

  public QQToken getQQToken() {
    return new QQToken(appId);
  }

  public boolean isReady() {
    return false;
  }

  public boolean isSessionValid() {
    return false;
  }

  public boolean checkSessionValid(String appId) {
    return false;
  }

  public boolean isQQInstalled(Context context) {
    return false;
  }

  public boolean isSupportSSOLogin(Activity activity) {
    return false;
  }

  /** A cached session cannot be checked without the service, so none is taken. */
  public void initSessionCache(JSONObject session) {
  }

  public JSONObject loadSession(String appId) {
    return new JSONObject();
  }

  public int login(Activity activity, String scope, IUiListener listener) {
    refuse(listener, "login");
    return NOT_INSTALLED;
  }

  public int loginServerSide(Activity activity, String scope, IUiListener listener) {
    refuse(listener, "loginServerSide");
    return NOT_INSTALLED;
  }

  public int reAuth(Activity activity, String scope, IUiListener listener) {
    refuse(listener, "reAuth");
    return NOT_INSTALLED;
  }

  public void logout(Context context) {
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    refuse(listener, "shareToQQ");
  }

  public void requestAsync(String graphPath, Bundle params, String httpMethod, IUiListener listener, Object state) {
    listener.onError(new UiError(-1, "未登录", "requestAsync " + graphPath + "：没有QQ会话"));
  }

  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    listener.onCancel();
    return true;
  }

  public static boolean handleResultData(Intent data, IUiListener listener) {
    listener.onCancel();
    return true;
  }
}
