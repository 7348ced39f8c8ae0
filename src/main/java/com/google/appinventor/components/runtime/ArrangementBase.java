package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dispatches click, long-click and touch events for the layout view and passes touch events up
 * through enclosing arrangements.
 */
public abstract class ArrangementBase extends AndroidViewComponent implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, Component, ComponentContainer {

    // 最多跟踪 8 个触摸点
    private final float startX[] = TouchComponentBase.createFilledArray(8);
    /**
     * Moves are reported only for pointers whose start values differ from -1; a down stores real
     * start values.
     */
    private final float startY[] = TouchComponentBase.createFilledArray(8);
    private final float lastX[] = TouchComponentBase.createFilledArray(8);
    private final float lastY[] = TouchComponentBase.createFilledArray(8);
    /**
     * 管理子视图的布局。
     */
    final Layout layout;
    boolean touchTracking = false;
    /**
     * 为 true 时跳过下一次添加子组件，用于避免重复添加子视图。
     */
    ThreadLocal<Boolean> suppressAdd = new ThreadLocal<>();
    /**
     * 触发 Touch Down 事件是否有效，默认有效。
     * 事件未被处理时设置为无效。
     */
    private boolean touchDownHandled = true;
    /**
     * 触发 Touch Up 事件是否有效，默认有效。
     * 事件未被处理时设置为无效。
     */
    private boolean touchUpHandled = true;
    /**
     * 触发 Touch Move 事件是否有效，默认有效。
     * 事件未被处理时设置为无效。
     */
    private boolean touchMovingHandled = true;

    /**
     * Creates a new arrangement.
     *
     * @param container container, component will be placed in
     * @param layout    layout manager to be used
     */
    protected ArrangementBase(ComponentContainer container, Layout layout) {
        super(container);

        this.layout = layout;

        // Listen for user's actions within this arrangement's enclosed layout manager.
        ViewGroup viewGroup = layout.getLayoutManager();
        viewGroup.setOnClickListener(this);
        viewGroup.setOnLongClickListener(this);
        viewGroup.setOnTouchListener(this);

        // post queues the task on the view's message queue, so it runs only after the constructor
        // has returned.
        viewGroup.post(new PostLayoutTask(this));
    }

    /**
     * Only arrangements receive forwarded events; any other container ends the chain.
     */
    static void forwardTouchEvent(View view, MotionEvent motionEvent, boolean alreadyHandled, ComponentContainer container) {
        if (container instanceof ArrangementBase) {
            // A copy is shifted so the caller's event keeps its coordinates. Offsetting by the
            // child's left and top turns child coordinates into parent ones, e.g. a touch at (5,
            // 5) in a child placed at (20, 30) becomes (25, 35).
            MotionEvent cloneEvent = MotionEvent.obtain(motionEvent);
            cloneEvent.offsetLocation(view.getLeft(), view.getTop());
            ((ArrangementBase) container).handleTouch(alreadyHandled, cloneEvent);
        }
    }

    private void handleTouchMove(boolean alreadyHandled,
                                 int pointerId, float x, float y) {
        float density = container.$form().deviceDensity();
        // Pixels are divided by density and clamped at 0, e.g. x = 300 at density 2 gives 150.
        float curX = Math.max(0, x / density);
        float curY = Math.max(0, y / density);
        TouchMoving(alreadyHandled, pointerId, startX[pointerId],
                startY[pointerId], lastX[pointerId], lastY[pointerId], curX, curY);
        // The last position is updated only after the event, so TouchMoving receives the previous
        // point as prev.
        lastX[pointerId] = curX;
        lastY[pointerId] = curY;
    }

    /**
     * 处理触摸事件，分发 TouchDown、TouchMoving、TouchUp 事件，随后将事件传递给上层容器。
     *
     * @param alreadyHandled {@code true} 表示已事件 UI 事件链回溯。{@code false} 未事件 UI 事件链回溯。
     * @param event          touch event
     * @return 触摸点编号超出跟踪范围时返回 true，否则返回 false
     */
    private boolean handleTouch(boolean alreadyHandled, MotionEvent event) {
        // Outside the REPL, each Touch* method clears its flag when a dispatch returns false. Once
        // all three are cleared, events only pass up to the container.
        if (AppInventorApplication.isRepl() || touchDownHandled || touchMovingHandled || touchUpHandled) {
            // This is the index of the pointer that went down or up; moves walk every pointer
            // instead.
            int actionIndex = event.getActionIndex();
            int pointerId = event.getPointerId(actionIndex);
            // Pointer ids from 8 upward are not tracked. The event is consumed and not forwarded.
            if (pointerId >= 8) {
                return true;
            }
            float density = container.$form().deviceDensity();
            float curX = Math.max(0, event.getX(actionIndex) / density);
            float curY = Math.max(0, event.getY(actionIndex) / density);
            boolean handled = false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    startX[pointerId] = curX;
                    startY[pointerId] = curY;
                    lastX[pointerId] = curX;
                    lastY[pointerId] = curY;
                    handled = TouchDown(alreadyHandled, pointerId, curX, curY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMovingHandled) {
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            pointerId = event.getPointerId(i);
                            if (pointerId < 8 &&
                                    startX[pointerId] != -1 && startY[pointerId] != -1) {
                                handleTouchMove(alreadyHandled, pointerId,
                                        event.getX(i), event.getY(i));
                            }
                        }
                    }
                    handled = touchMovingHandled;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // A cancel is reported as TouchUp at the acting pointer's position.
                    handled = TouchUp(alreadyHandled, pointerId, curX, curY);
                    break;
            }
            // 将触摸事件传递给上层容器
            forwardTouchEvent(getView(), event, alreadyHandled && !handled, container);
        } else {
            forwardTouchEvent(layout.getLayoutManager(), event, alreadyHandled, container);
        }
        return false;
    }

    @Override
    public final void $add(AndroidViewComponent component) {
        // The flag is per thread and is reset after use, so one true value skips exactly one add
        // on that thread.
        if (Boolean.TRUE.equals(suppressAdd.get())) {
            suppressAdd.set(false);
        } else {
            layout.add(component);
        }
    }

    @Override
    public Activity $context() {
        return container.$context();
    }

    @Override
    public Form $form() {
        return container.$form();
    }

    /**
     * 添加到容器事件。
     */
    public void AddedToContainer() {
        EventDispatcher.dispatchEvent(this, "AddedToContainer");
    }

    /**
     * 单击事件。
     */
    public final void Click() {
        EventDispatcher.dispatchEvent(this, "Click");
    }

    /**
     * 设置直接子视图是否被裁剪到父视图的边界内，同时设置 clipToPadding。
     *
     * @param s true 直接子视图被裁剪到此 ViewGroup 的边界内，false 则可以在边界外绘制
     */
    public void ClipChildren(boolean s) {
        ViewGroup viewGroup = layout.getLayoutManager();
        viewGroup.setClipChildren(s);
        viewGroup.setClipToPadding(s);
    }

    /**
     * 返回直接子视图是否被裁剪到 Android 视图边界内。
     * 如果正在显示的子组件或者子子组件等无法完全地显示在视图里，
     * 你可能需要将此属性设为 false 以能完全地显示它们。
     *
     * @return 如果直接子视图被裁剪到 Android 视图边界内，则为 True
     */
    public boolean ClipChildren() {
        ViewGroup viewGroup = layout.getLayoutManager();
        return viewGroup.getClipChildren();
    }

    /**
     * 删除子组件。
     *
     * @param c 组件
     */
    final void removeComponent(AndroidViewComponent c) {
        $form().deleteComponent(c);
        layout.remove(c);
    }

    boolean isTouchTracking() {
        return touchTracking;
    }

    /**
     * 长按事件。
     *
     * @return 如果事件生效则返回 true，否则返回 false
     */
    public final boolean LongClick() {
        return EventDispatcher.dispatchEvent(this, "LongClick");
    }

    /**
     * 触摸按下事件。
     *
     * @param alreadyHandled 已事件 UI 事件链回溯时传入 true，未事件 UI 事件链回溯时传入 false
     * @param pointerId      触摸点
     * @param x              X 坐标
     * @param y              Y 坐标
     */
    public final boolean TouchDown(boolean alreadyHandled, int pointerId,
                                   float x, float y) {
        boolean handled = false;
        if (AppInventorApplication.isRepl() || touchDownHandled) {
            handled = EventDispatcher.dispatchEvent(this, "TouchDown", alreadyHandled,
                    pointerId + 1, x, y);
            touchDownHandled = handled;
        }
        return handled;
    }

    /**
     * 触摸滑动事件。
     *
     * @param alreadyHandled 已事件 UI 事件链回溯时传入 true，未事件 UI 事件链回溯时传入 false
     * @param pointerId      触摸点
     * @param startX         起始 X 坐标
     * @param startY         起始 Y 坐标
     * @param prevX          前一个 X 坐标
     * @param prevY          前一个 Y 坐标
     * @param currentX       当前 X 坐标
     * @param currentY       当前 Y 坐标
     */
    public final boolean TouchMoving(boolean alreadyHandled, int pointerId, float startX, float startY,
                                     float prevX, float prevY, float currentX, float currentY) {
        boolean handled = false;
        if (AppInventorApplication.isRepl() || touchMovingHandled) {
            handled = EventDispatcher.dispatchEvent(this, "TouchMoving", alreadyHandled,
                    pointerId + 1, startX, startY, prevX, prevY, currentX, currentY);
            touchMovingHandled = handled;
        }
        return handled;
    }

    /**
     * 触摸弹起事件。
     *
     * @param alreadyHandled 已事件 UI 事件链回溯时传入 true，未事件 UI 事件链回溯时传入 false
     * @param pointerId      触摸点
     * @param x              X 坐标
     * @param y              Y 坐标
     */
    public final boolean TouchUp(boolean alreadyHandled, int pointerId, float x, float y) {
        boolean handled = false;
        if (AppInventorApplication.isRepl() || touchUpHandled) {
            handled = EventDispatcher.dispatchEvent(this, "TouchUp", alreadyHandled,
                    pointerId + 1, x, y);
            touchUpHandled = handled;
        }
        return handled;
    }

    @Override
    public ViewGroup getView() {
        return layout.getLayoutManager();
    }

    @Override
    public final void onClick(View view) {
        Click();
    }

    @Override
    public final void onDelete() {
        super.onDelete();

        ViewGroup viewGroup = layout.getLayoutManager();

        viewGroup.setOnClickListener(null);
        viewGroup.setOnLongClickListener(null);
        viewGroup.setOnTouchListener(null);
    }

    @Override
    public final boolean onLongClick(View view) {
        return LongClick();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // This returns false except for untracked pointers, so the view's own click and long-click
        // handling still runs.
        return handleTouch(true, event);
    }
}
