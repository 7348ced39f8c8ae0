package com.google.appinventor.components.runtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A surface showing a background picture given as bytes.
 */
public class Canvas extends AndroidViewComponent {
  final CanvasView view;

  public Canvas(ComponentContainer container) {
    super(container);
    view = new CanvasView(container.$context());
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  /**
   * Makes the picture in the bytes the background; bytes that hold none clear it. Stretched, the
   * picture fills the canvas; otherwise it keeps its own size, at the top left.
   */
  void loadBytes(byte[] bytes, boolean stretch) {
    Bitmap bitmap = bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    view.backgroundDrawable = bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
    view.stretch = stretch;
    view.invalidate();
  }

  /** What the canvas shows, at its size on screen. */
  Bitmap getBitmap() {
    int[] size = new int[2];
    view.fillSize(size);
    if (size[0] <= 0 || size[1] <= 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
    view.draw(new android.graphics.Canvas(bitmap));
    return bitmap;
  }

  class CanvasView extends View {
    BitmapDrawable backgroundDrawable;
    boolean stretch;

    CanvasView(Context context) {
      super(context);
    }

    /** Puts the view's width and height, in pixels, into sizes[0] and sizes[1]. */
    void fillSize(int[] sizes) {
      sizes[0] = getWidth();
      sizes[1] = getHeight();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
      if (backgroundDrawable != null) {
        Bitmap bitmap = backgroundDrawable.getBitmap();
        backgroundDrawable.setBounds(0, 0, stretch ? getWidth() : bitmap.getWidth(),
            stretch ? getHeight() : bitmap.getHeight());
        backgroundDrawable.draw(canvas);
      }
    }
  }
}
