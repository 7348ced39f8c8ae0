package com.google.appinventor.components.runtime;

import android.view.MotionEvent;
import android.view.View;

/**
 * Support base class for components that detect single and/or
 * multiple-finger touches.
 *
 * <p> Defines methods for each kind of touch that components may
 * choose to implement, and handles simple forwarding of events to the
 * event dispatch vehicle.
 */
abstract class TouchComponentBase extends AndroidViewComponent implements View.OnClickListener,
    View.OnLongClickListener, View.OnTouchListener {

  /**
   * Per-pointer state for pointer ids 0 to 7. A value of -1 marks a pointer that is not down.
   */
  private final float[] downX = createFilledArray(8);
  private final float[] downY = createFilledArray(8);
  private final float[] lastX = createFilledArray(8);
  private final float[] lastY = createFilledArray(8);

  private boolean downEnabled = true;
  private boolean upEnabled = true;
  private boolean moveEnabled = true;

  TouchComponentBase(ComponentContainer container) {
    super(container);
  }

  /**
   * Converts the given position to density-independent units, reports it
   * as a move of the given pointer and remembers it as its last position.
   */
  private void updateMovePoint(int pointerId, float x, float y) {
    // Raw pixels are divided by density and clamped at 0. For example, x=300 at density 2.0 gives
    // 150.
    float density = container.$form().deviceDensity();
    float currentX = Math.max(0, x / density);
    float currentY = Math.max(0, y / density);
    TouchMoving(pointerId, this.downX[pointerId], this.downY[pointerId], this.lastX[pointerId], this.lastY[pointerId], currentX, currentY);
    // Last position is updated only after dispatch, so TouchMoving receives both the previous and
    // the current point.
    this.lastX[pointerId] = currentX;
    this.lastY[pointerId] = currentY;
  }

  /**
   * 创建一个填充特定值的浮点数数组,用于初始化触摸点状态.

   */
  static float[] createFilledArray(int pointerCount) {
    float[] array = new float[pointerCount];
    for (int idx = 0; idx < pointerCount; ++idx) {
      // -1 is the "not down" marker that onTouch checks before tracking moves.
      array[idx] = -1.0f;
    }
    return array;
  }

  /**
   * 处理单击事件,触发Click事件.
   */
  public void click() {
    Click();
  }

  public void Click() {
    EventDispatcher.dispatchEvent(this, "Click");
  }

  /**
   * Cause LongClick events in this component to be handled.
   *
   * @return  true if the LongClick event was handled, false if it was not.
   */
  public boolean longClick() {
    return LongClick();
  }

  public boolean LongClick() {
    return EventDispatcher.dispatchEvent(this, "LongClick");
  }

  /**
   * Cause TouchDown events in this component to be handled.
   *
   * @param pointerId index of the finger touching the screen
   * @param x of the touch, in density-independent pixels
   * @param y of the touch, in density-independent pixels
   */
  public boolean TouchDown(int pointerId, float x, float y) {
    boolean handled = false;
    // After a handler returns false, later TouchDown events are skipped. In the REPL they are
    // always dispatched.
    if (AppInventorApplication.repl || this.downEnabled) {
      // Dispatched pointer numbers are 1-based, so pointer id 0 is reported as 1.
      handled = EventDispatcher.dispatchEvent(this, "TouchDown", pointerId + 1, x, y);
      this.downEnabled = handled;
    }
    return handled;
  }

  /**
   * Cause TouchUp events in this component to be handled.
   *
   * @param finger index of the finger touching the screen
   * @param x of the touch, in density-independent pixels
   * @param y of the touch, in density-independent pixels
   */
  public boolean TouchUp(int finger, float x, float y) {
    boolean handled = false;
    // Same rule as TouchDown: a false result stops later TouchUp dispatch outside the REPL.
    if (AppInventorApplication.repl || this.upEnabled) {
      handled = EventDispatcher.dispatchEvent(this, "TouchUp", finger + 1, x, y);
      this.upEnabled = handled;
    }
    return handled;
  }

  /**
   * Cause TouchMoving events in this component to be handled.
   *
   */
  public final boolean TouchMoving(int finger, float downX, float downY, float lastX, float lastY, float currentX, float currentY) {
    boolean handled = false;
    // A false result disables later TouchMoving dispatch outside the REPL.
    if (AppInventorApplication.repl || this.moveEnabled) {
      handled = EventDispatcher.dispatchEvent(this, "TouchMoving", finger + 1, downX, downY, lastX, lastY, currentX, currentY);
      this.moveEnabled = handled;
    }
    return handled;
  }

  @Override
  public final void onClick(View view) {
    click();
  }

  @Override
  public final boolean onLongClick(View view) {
    return longClick();
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    boolean handled;
    int actionIndex = motionEvent.getActionIndex();
    int pointerId = motionEvent.getPointerId(actionIndex);
    // Ids of 8 or more would overrun the 8-slot arrays. Such events are consumed without being
    // forwarded.
    if (pointerId >= 8) {
      return true;
    }
    float density = container.$form().deviceDensity();
    float currentX = Math.max(0, motionEvent.getX(actionIndex) / density);
    float currentY = Math.max(0, motionEvent.getY(actionIndex) / density);
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN: {
        this.lastX[pointerId] = currentX;
        this.downX[pointerId] = currentX;
        this.lastY[pointerId] = currentY;
        this.downY[pointerId] = currentY;
        handled = TouchDown(pointerId, currentX, currentY);
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_UP: {
        // CANCEL is treated like an up. The pointer's state is cleared before TouchUp is raised.
        this.lastX[pointerId] = -1.0f;
        this.downX[pointerId] = -1.0f;
        this.lastY[pointerId] = -1.0f;
        this.downY[pointerId] = -1.0f;
        handled = TouchUp(pointerId, currentX, currentY);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        handled = false;
        // Once moveEnabled is false, moves are neither tracked nor dispatched, even in the REPL.
        if (!this.moveEnabled) {
          break;
        }
        int pointerCount = motionEvent.getPointerCount();
        // A MOVE carries every active pointer, so each one is updated. Pointers without a recorded
        // down are skipped.
        for (actionIndex = 0; actionIndex < pointerCount; ++actionIndex) {
          pointerId = motionEvent.getPointerId(actionIndex);
          if (pointerId >= 8 || this.downX[pointerId] == -1.0f || this.downY[pointerId] == -1.0f) continue;
          this.updateMovePoint(pointerId, motionEvent.getX(actionIndex), motionEvent.getY(actionIndex));
        }
        // The result equals moveEnabled after dispatch, that is, whether the last TouchMoving was
        // handled.
        handled = this.moveEnabled;
        break;
      }
      default: {
        handled = false;
      }
    }
    // The inverse of handled is passed on. Returning false lets the view's own touch and
    // click handling still run.
    ArrangementBase.forwardTouchEvent(view, motionEvent, !handled, container);
    return false;
  }
}
