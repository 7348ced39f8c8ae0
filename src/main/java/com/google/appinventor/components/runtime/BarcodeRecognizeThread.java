package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;

/**
 * Reads the barcode in a picture off the UI thread; AfterRecognize gets the text ("" for none) on
 * the UI thread.
 */
class BarcodeRecognizeThread extends Thread {
  final BarcodeRecognizer recognizer;
  private final Bitmap bitmap;

  BarcodeRecognizeThread(BarcodeRecognizer recognizer, Bitmap bitmap) {
    this.recognizer = recognizer;
    this.bitmap = bitmap;
  }

  /** The picture to read; null when there is none. */
  Bitmap bitmap() {
    return bitmap;
  }

  @Override
  public void run() {
    final String text = recognizer.decodeBarcodeText(bitmap());
    recognizer.form.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        recognizer.AfterRecognize(text);
      }
    });
  }
}
