/*
 * Stand-in for the phone's face detector: a Robolectric shadow of android.media.FaceDetector,
 * whose native detection is absent under the host. Every picture it is given holds the faces the
 * session has placed (the launcher's `face X Y EYES`), in order, as many as the detector was made
 * for; each is a FaceDetector.Face with its eyes' midpoint and eye distance in picture pixels.
 */
package host;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
  /** The placed faces: midpoint x, midpoint y, eye distance. */
  private static final List<float[]> placed = new CopyOnWriteArrayList<>();

  @RealObject private FaceDetector detector;
  private int maxFaces;

  @Implementation
  protected void __constructor__(int width, int height, int maxFaces) {
    this.maxFaces = maxFaces;
  }

  @Implementation
  protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
    int found = Math.min(Math.min(placed.size(), maxFaces), faces.length);
    for (int i = 0; i < found; i++) {
      FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
          ClassParameter.from(FaceDetector.class, detector));
      ReflectionHelpers.setField(face, "mMidPointX", placed.get(i)[0]);
      ReflectionHelpers.setField(face, "mMidPointY", placed.get(i)[1]);
      ReflectionHelpers.setField(face, "mEyesDist", placed.get(i)[2]);
      faces[i] = face;
    }
    return found;
  }

  /** From now on every picture holds one more face, after those placed before. */
  public static void place(float x, float y, float eyesDistance) {
    placed.add(new float[] {x, y, eyesDistance});
  }

  @Resetter
  public static void reset() {
    placed.clear();
  }
}
