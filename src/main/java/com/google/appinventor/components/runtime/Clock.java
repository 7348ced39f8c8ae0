/*
 * One Runnable posted to a main-looper Handler is the timer: each tick may raise Timer, then
 * reposts itself while enabled. Pause and resume only flip onScreen; destroy and delete stop the
 * ticks.
 */
package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * Raises Timer every TimerInterval milliseconds while TimerEnabled. With TimerAlwaysFires off,
 * ticks that come while the form is paused raise nothing.
 */
public final class Clock extends AndroidNonvisibleComponent
    implements OnResumeListener, OnPauseListener, OnDestroyListener, Deleteable {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      if (enabled) {
        if (alwaysFires || onScreen) {
          Timer();
        }
        // Posted after Timer returns, so each wait starts after the handler ends.
        handler.postDelayed(this, interval);
      }
    }
  };
  private boolean enabled = true;
  private boolean alwaysFires = true;
  private boolean onScreen = true;
  private int interval = 1000;

  public Clock(ComponentContainer container) {
    super(container.$form());
    form.registerForOnResume(this);
    form.registerForOnPause(this);
    form.registerForOnDestroy(this);
    // Enabled by default, so the first tick comes 1000 ms after creation.
    handler.postDelayed(tick, interval);
  }

  public void Timer() {
    EventDispatcher.dispatchEvent(this, "Timer");
  }

  public void TimerAlwaysFires(boolean always) {
    alwaysFires = always;
  }

  public void TimerEnabled(boolean enabled) {
    // Removing first keeps at most one tick pending; otherwise enabling twice would double the
    // rate.
    handler.removeCallbacks(tick);
    this.enabled = enabled;
    if (enabled) {
      handler.postDelayed(tick, interval);
    }
  }

  /** A new interval starts counting now. */
  public void TimerInterval(int interval) {
    this.interval = interval;
    // Re-posts with the new interval: set to 500 ms during a wait, the next tick comes 500 ms from
    // now.
    TimerEnabled(enabled);
  }

  @Override
  public void onResume() {
    onScreen = true;
  }

  @Override
  public void onPause() {
    onScreen = false;
  }

  @Override
  public void onDestroy() {
    TimerEnabled(false);
  }

  @Override
  public void onDelete() {
    TimerEnabled(false);
  }
}
