/*
 * Records each activity the app creates and drops it when destroyed, so the list holds the
 * activities between their create and destroy callbacks. Every callback except save-instance-state
 * writes one info line through log.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's live activities as their lifecycle callbacks arrive, and logs each
 * step with the number of activities alive.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  private static final String LOG_TAG = "ActivityLifecycle";

  final Application application;
  /**
   * Grows in onActivityCreated and shrinks in onActivityDestroyed; its size is the alive count
   * that each log line reports.
   */
  private final List<Activity> activities = new ArrayList<>();

  ActivityLifecycleTracker(Application application) {
    this.application = application;
  }

  /**
   * Builds lines such as "started Screen1 (2 alive)": step, simple class name, then the current
   * list size.
   */
  private void log(String step, Activity activity) {
    Log.i(LOG_TAG, step + " " + activity.getClass().getSimpleName() + " (" + activities.size() + " alive)");
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Added before logging, so the created line already counts this activity; the first activity
    // logs "(1 alive)".
    activities.add(activity);
    log("created", activity);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    log("started", activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    log("resumed", activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    log("paused", activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    log("stopped", activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Removed before logging, so the destroyed line counts only the activities still alive;
    // destroying the last one logs "(0 alive)".
    activities.remove(activity);
    log("destroyed", activity);
  }
}
