package com.google.appinventor.components.runtime;

/**
 * Draws a QR code on an Image again once the component may have its size; tries counts the retries left.
 */
class ImageRetry implements Runnable {
  final QRCodeGenerator generator;
  final String url;
  final Image target;
  final int tries;

  ImageRetry(QRCodeGenerator generator, String url, Image target, int tries) {
    this.generator = generator;
    this.url = url;
    this.target = target;
    this.tries = tries;
  }

  @Override
  public void run() {
    generator.drawToImage(url, target, tries);
  }
}
