/*
 * Stand-in for Tencent's X5 browser engine SDK (com.tencent.smtt.sdk.QbSdk), which no registry
 * here serves. A browser engine is not rebuilt: this stand-in has no X5 core to load, so
 * initialising loads nothing and the system WebView stays in use.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
  /** Told when initialising ends; the app passes none. */
  public interface PreInitCallback {
  }

  public static void initX5Environment(Context context, PreInitCallback callback) {
  }
}
