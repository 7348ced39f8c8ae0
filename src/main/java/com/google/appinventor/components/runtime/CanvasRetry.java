package com.google.appinventor.components.runtime;

/**
 * Draws a QR code on a Canvas again once the component may have its size; tries counts the retries left.
 */
class CanvasRetry implements Runnable {
  final QRCodeGenerator generator;
  final String url;
  final Canvas target;
  final int tries;

  CanvasRetry(QRCodeGenerator generator, String url, Canvas target, int tries) {
    this.generator = generator;
    this.url = url;
    this.target = target;
    this.tries = tries;
  }

  @Override
  public void run() {
    generator.drawToCanvas(url, target, tries);
  }
}
