/*
 * Stand-in for Tencent's X5 browser engine SDK (com.tencent.smtt.sdk.QbSdk), which no registry
 * here serves. A browser engine is not rebuilt: this stand-in has no X5 core to load, so
 * initialising reports that the system WebView is used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
  public interface PreInitCallback {
    void onCoreInitFinished();

    void onViewInitFinished(boolean isX5Core);
  }

  public static void initX5Environment(Context context, PreInitCallback callback) {
    if (callback != null) {
      callback.onCoreInitFinished();
      callback.onViewInitFinished(false);
    }
  }
}
