package com.google.appinventor.components.runtime;

import android.util.Base64;

import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.ErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files: "//name" and "file:///android_asset/name" are the app's assets, a path starting
 * with "/" is a file on the device, any other name is a file in the app's private directory.
 */
public class File extends AndroidNonvisibleComponent {
  private static final String ASSET_URL = "file:///android_asset/";

  public File(ComponentContainer container) {
    super(container.$form());
  }

  /** Assets are part of the app: nothing may be written there. */
  public static boolean isRestricted(String path) {
    return path.startsWith("//") || path.startsWith(ASSET_URL);
  }

  /** The file for a path that is not an asset. */
  static java.io.File resolve(Form form, String path) {
    return path.startsWith("/") ? new java.io.File(path) : new java.io.File(form.getFilesDir(), path);
  }

  /** Reads the file as UTF-8 text; GotText gets it. */
  public void ReadFrom(String fileName) {
    read(fileName, false);
  }

  /** Reads the file's bytes as base64 text; GotBase64Text gets it. */
  public void ReadAsBase64(String fileName) {
    read(fileName, true);
  }

  public void GotText(String text) {
    EventDispatcher.dispatchEvent(this, "GotText", text);
  }

  public void GotBase64Text(String base64) {
    EventDispatcher.dispatchEvent(this, "GotBase64Text", base64);
  }

  private void read(final String fileName, final boolean base64) {
    AsynchUtil.runAsynchronously(new Runnable() {
      @Override
      public void run() {
        byte[] bytes;
        try (InputStream in = open(fileName)) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
          }
          bytes = out.toByteArray();
        } catch (IOException e) {
          form.dispatchErrorOccurredEvent(File.this, base64 ? "ReadAsBase64" : "ReadFrom",
              ErrorMessages.ERROR_CANNOT_FIND_FILE, fileName);
          return;
        }
        String text = base64 ? Base64.encodeToString(bytes, Base64.NO_WRAP) : new String(bytes, StandardCharsets.UTF_8);
        form.runOnUiThread(new FileReadTask(File.this, base64, text));
      }
    });
  }

  private InputStream open(String fileName) throws IOException {
    if (fileName.startsWith(ASSET_URL)) {
      return form.getAssets().open(fileName.substring(ASSET_URL.length()));
    }
    if (fileName.startsWith("//")) {
      return form.getAssets().open(fileName.substring(2));
    }
    return new FileInputStream(resolve(form, fileName));
  }
}
