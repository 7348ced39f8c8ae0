package com.google.appinventor.components.runtime;

/**
 * Raises AnimationStop when an AnimationImage's frames have run through their last loop.
 */
class FrameListener implements AnimatedImageView.FrameCallback {
  final AnimationImage image;

  FrameListener(AnimationImage image) {
    this.image = image;
  }

  @Override
  public void onAnimationEnd() {
    image.AnimationStop();
  }
}
