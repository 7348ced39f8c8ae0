/*
 * Finds faces in a picture taken from an Image, a Canvas background or a Base64 string, and
 * reports their coordinates on the UI thread. DetectFaces picks the bitmap and the size it is
 * shown at. detectFacesInBitmap derives scale factors and starts a FaceDetectionThread, and the
 * result comes back through OnFaceDetection.
 */
package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.YailList;

public class FaceDetection extends AndroidNonvisibleComponent {
    /**
     * Upper bound passed to each detection. A change applies to later DetectFaces calls.
     */
    private int maxFaces = 5;

    public FaceDetection(ComponentContainer container) {
        super(container.$form());
    }

    public void DetectFaces(Object source) {
        if (source instanceof Image) {
            Image image = (Image) source;
            if (image.drawable != null) {
                Bitmap bitmap = image.drawable.getBitmap();
                detectFacesInBitmap(bitmap, maxFaces, image.Width(), image.Height());
            }
        } else if (source instanceof String) {
            String base64 = (String) source;
            // The decoded bitmap is not shown anywhere, so its own size is used and both scale
            // factors come out as 1.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            BitmapDrawable bd = MediaUtil.getBitmapDrawable(form, bytes);
            Bitmap bitmap = bd.getBitmap();
            detectFacesInBitmap(bitmap, maxFaces, bitmap.getWidth(), bitmap.getHeight());
        } else if (source.getClass().getName().equals("com.google.appinventor.components.runtime.Canvas")) {
            Canvas canvas = (Canvas) source;
            if (canvas.view.backgroundDrawable != null) {
                Bitmap bitmap = canvas.view.backgroundDrawable.getBitmap();
                detectFacesInBitmap(bitmap, maxFaces, canvas.Width(), canvas.Height());
            }
        }
    }

    public void MaxFaces(int value) {
        maxFaces = value;
    }

    private void detectFacesInBitmap(Bitmap bitmap, int maxFaces, int newWidth, int newHeight) {
        // These factors scale from bitmap pixels to the component's size. A 400 by 300 bitmap
        // shown at 200 by 150 gives kx = ky = 0.5, and the 1.0f forces float division.
        float kx = 1.0f * newWidth / bitmap.getWidth();
        float ky = 1.0f * newHeight / bitmap.getHeight();
        new FaceDetectionThread(this, bitmap, maxFaces, kx, ky).start();
    }

    public void OnFaceDetection(final YailList faceCoords) {
        // Posting keeps event dispatch on the UI thread, whichever thread calls this.
        form.runOnUiThread(new FaceDetectionResultRunnable(this, faceCoords));
    }
}
