package com.google.appinventor.components.runtime;

import android.os.Build;

/**
 * Whether Tencent's X5 browser engine can run on this device: it ships native libraries for ARM
 * only.
 */
final class TBSx5 {
  private TBSx5() {
  }

  static boolean support() {
    return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("arm");
  }
}
