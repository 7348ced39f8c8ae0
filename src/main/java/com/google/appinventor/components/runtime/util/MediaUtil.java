/*
 * Opens a media path as an input stream, either from the app's assets or from the file system, and
 * reads it fully into a byte array. A second helper decodes such bytes into a drawable bound to
 * the form's resources. The form supplies both the asset manager and the resources.
 */
package com.google.appinventor.components.runtime.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads media: an asset ("file:///android_asset/name" or a bare name), a file by absolute path,
 * or a "file://" URL.
 */
public final class MediaUtil {
  private static final String ASSET_PREFIX = "file:///android_asset/";

  private MediaUtil() {
  }

  public static byte[] readMediaBytes(Form form, String path) throws IOException {
    InputStream in;
    if (path.startsWith(ASSET_PREFIX)) {
      in = form.getAssets().open(path.substring(ASSET_PREFIX.length()));
    } else if (path.startsWith("file://")) {
      in = new FileInputStream(path.substring("file://".length()));
    } else if (path.startsWith("/")) {
      in = new FileInputStream(path);
    } else {
      in = form.getAssets().open(path);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns -1 at the end of the stream.
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      // The stream is closed even when a read throws.
      in.close();
    }
  }

  /** Null when the bytes are not an image. */
  public static BitmapDrawable getBitmapDrawable(Form form, byte[] bytes) {
    // BitmapFactory returns null for bytes it cannot decode, and that null is passed on instead of
    // an exception.
    android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    return bitmap == null ? null : new BitmapDrawable(form.getResources(), bitmap);
  }
}
