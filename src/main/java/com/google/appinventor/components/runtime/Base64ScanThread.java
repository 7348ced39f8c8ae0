package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * Reads the barcode in a picture given as base64 text (a data: URL prefix is allowed).
 */
class Base64ScanThread extends BarcodeRecognizeThread {
  final String base64;

  Base64ScanThread(BarcodeRecognizer recognizer, String base64) {
    super(recognizer, null);
    this.base64 = base64;
  }

  @Override
  Bitmap bitmap() {
    try {
      return BarcodeRecognizer.decodeSampledBitmap(Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT), true);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
