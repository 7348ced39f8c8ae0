package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds faces with Android's FaceDetector off the UI thread. Each face is reported as its
 * midpoint (between the eyes) and eye distance, scaled by kx and ky to the component's size.
 */
class FaceDetectionThread extends Thread {
  final FaceDetection detection;
  final Bitmap bitmap;
  final int maxFaces;
  final float kx;
  final float ky;

  FaceDetectionThread(FaceDetection detection, Bitmap bitmap, int maxFaces, float kx, float ky) {
    this.detection = detection;
    this.bitmap = bitmap;
    this.maxFaces = maxFaces;
    this.kx = kx;
    this.ky = ky;
  }

  @Override
  public void run() {
    // The detector takes RGB_565 pictures of even width.
    int width = bitmap.getWidth() & ~1;
    Bitmap picture = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
    new android.graphics.Canvas(picture).drawBitmap(bitmap, 0, 0, null);
    FaceDetector.Face[] faces = new FaceDetector.Face[maxFaces];
    int found = new FaceDetector(width, bitmap.getHeight(), maxFaces).findFaces(picture, faces);
    List<YailList> coordinates = new ArrayList<>();
    PointF middle = new PointF();
    for (int i = 0; i < found; i++) {
      faces[i].getMidPoint(middle);
      coordinates.add(YailList.makeList(new Object[] {middle.x * kx, middle.y * ky, faces[i].eyesDistance() * kx}));
    }
    detection.OnFaceDetection(YailList.makeList(coordinates));
  }
}
