package com.google.appinventor.components.runtime;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the classes of the app's secondary dex files loadable. Since Android 5.0 the runtime
 * loads every classesN.dex of the APK itself, so installing only looks at what the APK holds and
 * records that the app is installed.
 */
final class MultiDexInstaller {
  private static final String LOG_TAG = "MultiDex";

  private MultiDexInstaller() {
  }

  /** With verbose set, logs how many secondary dex files the APK holds. */
  static void install(Context context, boolean verbose) {
    if (verbose) {
      Log.i(LOG_TAG, "secondary dex files: " + countSecondaryDexFiles(context.getApplicationInfo().sourceDir));
    }
    MultiDexApplication.installed = true;
  }

  private static int countSecondaryDexFiles(String apkPath) {
    int count = 0;
    try (ZipFile apk = new ZipFile(apkPath)) {
      for (Enumeration<? extends ZipEntry> entries = apk.entries(); entries.hasMoreElements(); ) {
        if (entries.nextElement().getName().matches("classes[2-9][0-9]*\\.dex")) {
          count++;
        }
      }
    } catch (IOException | RuntimeException e) {
      // No APK to read, as when running on a host: nothing to load either.
    }
    return count;
  }
}
