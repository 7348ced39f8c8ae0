package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Shows a picture given as bytes.
 */
public class Image extends AndroidViewComponent {
  final AnimatedImageView view;
  /** The picture shown, or null. */
  BitmapDrawable drawable;

  public Image(ComponentContainer container) {
    super(container);
    view = new AnimatedImageView(container);
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  /** Shows the picture in the bytes; bytes that hold none clear the image. */
  void loadBytes(byte[] bytes) {
    view.setSource(bytes);
    Bitmap bitmap = view.getBitmap();
    drawable = bitmap == null ? null : new BitmapDrawable(container.$form().getResources(), bitmap);
  }
}
