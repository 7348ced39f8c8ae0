package com.google.appinventor.components.runtime;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base class for touch gesture detectors.
 * Keeps the events, timing and pressures of the gesture being tracked and
 * routes each event depending on whether a gesture is in progress.
 */
public abstract class TouchGestureBase {
    protected final Context context;        // Context the detector was created with
    protected MotionEvent previousEvent;    // Earlier event that new events are compared against
    protected MotionEvent currentEvent;     // Copy of the latest recorded event
    protected boolean inGesture;            // Flag indicating if a gesture is in progress

    // Time and pressure tracking
    protected long timeDelta;         // Time difference between the recorded event and the earlier one
    protected float currentPressure;  // Pressure of the latest recorded event
    protected float previousPressure; // Pressure of the earlier event

    /**
     * Constructor initializes the base gesture detector with a context.
     *
     * @param context The context used by the detector
     */
    public TouchGestureBase(Context context) {
        this.context = context;
    }

    /**
     * Handles an event while no gesture is in progress.
     *
     * @param eventType The masked action of the motion event
     * @param motionEvent The motion event containing touch data
     */
    protected abstract void onSingleTouchEvent(int eventType, MotionEvent motionEvent);

    /**
     * Handles an event while a gesture is in progress.
     *
     * @param eventType The masked action of the motion event
     * @param motionEvent The motion event containing touch data
     */
    protected abstract void onPointerEvent(int eventType, MotionEvent motionEvent);

    /**
     * Resets all state variables, typically called when a gesture ends.
     * Recycles motion events and clears gesture state flags.
     */
    protected void resetEvents() {
        // Recycled events go back to the pool. Nulling the fields keeps a second reset from
        // recycling them twice.
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }

        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        // Clearing the flag routes the next events to onSingleTouchEvent.
        inGesture = false;
    }

    /**
     * Records a new motion event and calculates the time and pressures
     * relative to the earlier event.
     *
     * @param newEvent The new motion event to process and store
     */
    protected void recordEventPair(MotionEvent newEvent) {
        // Clean up the last recorded copy if it exists
        if (currentEvent != null) {
            // previousEvent must already be set, because its time and pressure are read below and a
            // null would throw. The old copy is recycled before it is replaced.
            currentEvent.recycle();
            currentEvent = null;
        }

        // Keep a copy of the new event
        currentEvent = MotionEvent.obtain(newEvent);

        // Calculate timing and read pressures of both events
        timeDelta = newEvent.getEventTime() - previousEvent.getEventTime();
        // Pressures are read at each event's action index, so on pointer up or down they belong to
        // the changing pointer. For example, events at 1000 ms and 1040 ms give timeDelta 40.
        currentPressure = newEvent.getPressure(newEvent.getActionIndex());
        previousPressure = previousEvent.getPressure(previousEvent.getActionIndex());
    }

    /**
     * Main touch event dispatcher that routes events to the appropriate handler
     * depending on whether a gesture is in progress.
     *
     * @param event The motion event containing touch data from the input system
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Extract the action type from motion event flags
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // inGesture picks the handler. In this class only resetEvents changes it.
        if (!inGesture) {
            onSingleTouchEvent(action, event);
        } else {
            onPointerEvent(action, event);
        }

        // The result is true whether or not the handler acted on the event.
        return true;
    }
}
