/*
 * Resolves the target path with File.resolve, creates any missing parent folders and writes the
 * buffered PNG bytes. Success raises nothing; an IOException raises OnError with code -1 on the UI
 * thread.
 */
package com.google.appinventor.components.runtime;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a QR code's PNG to its file off the UI thread; a failure is reported through OnError.
 */
class SaveFileTask implements Runnable {
  final QRCodeGenerator generator;
  final String path;
  final ByteArrayOutputStream png;

  SaveFileTask(QRCodeGenerator generator, String path, ByteArrayOutputStream png) {
    this.generator = generator;
    this.path = path;
    this.png = png;
  }

  @Override
  public void run() {
    java.io.File file = File.resolve(generator.form, path);
    try {
      // A path with no folder part has no parent, so nothing is created; otherwise mkdirs makes
      // each missing folder on the way.
      if (file.getParentFile() != null) {
        file.getParentFile().mkdirs();
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        png.writeTo(out);
      }
    } catch (final IOException e) {
      generator.form.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          generator.OnError(-1, "保存文件失败：" + e.getMessage());
        }
      });
    }
  }
}
