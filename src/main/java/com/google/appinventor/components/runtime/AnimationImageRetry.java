package com.google.appinventor.components.runtime;

/**
 * Draws a QR code on an AnimationImage again once the component may have its size; tries counts the retries left.
 */
class AnimationImageRetry implements Runnable {
  final QRCodeGenerator generator;
  final String url;
  final AnimationImage target;
  final int tries;

  AnimationImageRetry(QRCodeGenerator generator, String url, AnimationImage target, int tries) {
    this.generator = generator;
    this.url = url;
    this.target = target;
    this.tries = tries;
  }

  @Override
  public void run() {
    generator.drawToAnimationImage(url, target, tries);
  }
}
