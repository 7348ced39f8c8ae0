package com.google.appinventor.components.runtime;

/**
 * Posted by an arrangement's constructor to its view, so it runs once the arrangement has been
 * built and added to its container: the arrangement then raises AddedToContainer.
 */
class PostLayoutTask implements Runnable {
  final ArrangementBase arrangement;

  PostLayoutTask(ArrangementBase arrangement) {
    this.arrangement = arrangement;
  }

  @Override
  public void run() {
    arrangement.AddedToContainer();
  }
}
