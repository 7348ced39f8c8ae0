package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A horizontal or vertical arrangement of components, scrollable or not. Children get their
 * sizes on the UI thread after they are set; a percent height waits for the screen to have its
 * height (HeightRetryTask).
 */
public class HVArrangement extends ArrangementBase {
  /** How often a percent height is tried again while the screen has no height yet. */
  private static final int HEIGHT_RETRIES = 2;

  private final Handler androidUIHandler = new Handler(Looper.getMainLooper());
  private final ScrollView scrollView;
  private int heightRetries;

  public HVArrangement(ComponentContainer container, int orientation, boolean scrollable) {
    super(container, new LinearLayout(container.$context(), orientation));
    if (scrollable) {
      scrollView = new ScrollView(container.$context());
      scrollView.addView(layout.getLayoutManager(), new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      scrollView = null;
    }
    container.$add(this);
  }

  @Override
  public ViewGroup getView() {
    return scrollView != null ? scrollView : layout.getLayoutManager();
  }

  public void AlignHorizontal(int alignment) {
    ((LinearLayout) layout).setHorizontalGravity(alignment);
  }

  public void AlignVertical(int alignment) {
    ((LinearLayout) layout).setVerticalGravity(alignment);
  }

  public void BackgroundColor(int argb) {
    getView().setBackgroundColor(argb);
  }

  /** Adds a new label at the end of this arrangement and returns it. */
  public Label CreateLabel() {
    return new Label(this);
  }

  /** Scrolls a scrollable arrangement to its end once its new content is laid out. */
  public void ScrollBottom() {
    if (scrollView != null) {
      scrollView.post(new Runnable() {
        @Override
        public void run() {
          scrollView.fullScroll(View.FOCUS_DOWN);
        }
      });
    }
  }

  @Override
  public void setChildWidth(AndroidViewComponent component, int width) {
    androidUIHandler.post(new ArrangementViewTask((LinearLayout) layout, component));
  }

  @Override
  public void setChildHeight(AndroidViewComponent component, int height) {
    if (height <= LENGTH_PERCENT_TAG && $form().getWindow().getDecorView().getHeight() == 0
        && heightRetries < HEIGHT_RETRIES) {
      heightRetries++;
      androidUIHandler.postDelayed(new HeightRetryTask(this, component, height), 100);
      return;
    }
    heightRetries = 0;
    androidUIHandler.post(new ArrangementViewTask((LinearLayout) layout, component));
  }
}
