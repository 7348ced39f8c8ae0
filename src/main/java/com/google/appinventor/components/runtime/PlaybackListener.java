package com.google.appinventor.components.runtime;

/**
 * Raises AnimationStart when an AnimationImage starts playing.
 */
class PlaybackListener implements AnimatedImageView.PlaybackCallback {
  final AnimationImage image;

  PlaybackListener(AnimationImage image) {
    this.image = image;
  }

  @Override
  public void onPlaybackStarted() {
    image.AnimationStart();
  }
}
