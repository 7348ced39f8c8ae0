package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;

import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.IOException;

/**
 * Reads the barcode in a picture file (a path, a file:// URL or an asset).
 */
class FileScanThread extends BarcodeRecognizeThread {
  final String fileName;

  FileScanThread(BarcodeRecognizer recognizer, String fileName) {
    super(recognizer, null);
    this.fileName = fileName;
  }

  @Override
  Bitmap bitmap() {
    try {
      return BarcodeRecognizer.decodeSampledBitmap(MediaUtil.readMediaBytes(recognizer.form, fileName), true);
    } catch (IOException e) {
      return null;
    }
  }
}
