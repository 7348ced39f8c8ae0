/*
 * Holds the face list so it can be posted as a Runnable; running it hands the list to
 * EventDispatcher as the event's only argument.
 */
package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailList;

/**
 * Raises OnFaceDetection with the faces found, on the UI thread.
 */
class FaceDetectionResultRunnable implements Runnable {
  final FaceDetection detection;
  final YailList faceCoords;

  FaceDetectionResultRunnable(FaceDetection detection, YailList faceCoords) {
    this.detection = detection;
    this.faceCoords = faceCoords;
  }

  @Override
  public void run() {
    EventDispatcher.dispatchEvent(detection, "OnFaceDetection", faceCoords);
  }
}
