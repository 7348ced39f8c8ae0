/*
 * Runs a screen around one vertical LinearLayout that is the content view and holds every
 * component added through $add. Components register one listener per lifecycle event, and each
 * Activity callback runs its own set. Every set is copied before it runs, so a listener may
 * register or delete listeners while it runs. deleteComponent takes an object off every set and
 * off the activity-result map. Dialogs kept by addPopup are dismissed in onDestroy.
 */
package com.google.appinventor.components.runtime;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.appinventor.components.runtime.util.OnInitializeListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A screen. onCreate builds the screen's content, a vertical row of components, then calls
 * $define(), which the generated screen class overrides to create its components; the
 * registered initialize listeners run after that. The Activity callbacks run the listeners
 * registered for them.
 */
public class Form extends Activity implements Component, ComponentContainer, HandlesEventDispatching {
  /**
   * The screen last created or resumed. It is static so addPopup can reach it without a screen
   * reference, and it stays null until the first onCreate.
   */
  private static Form activeForm;

  /**
   * Bound to the main looper, so tasks posted here (child sizing, handlerPostDelayed) run on the
   * UI thread whichever thread posts them.
   */
  private final Handler androidUIHandler = new Handler(Looper.getMainLooper());
  private LinearLayout viewLayout;

  /**
   * LinkedHashSets run listeners in the order they registered. Registering the same listener twice
   * keeps one entry, so it runs once per event.
   */
  private final Set<OnClearListener> onClearListeners = new LinkedHashSet<>();
  private final Set<OnCreateOptionsMenuListener> onCreateOptionsMenuListeners = new LinkedHashSet<>();
  private final Set<OnDestroyListener> onDestroyListeners = new LinkedHashSet<>();
  private final Set<OnInitializeListener> onInitializeListeners = new LinkedHashSet<>();
  private final Set<OnNewIntentListener> onNewIntentListeners = new LinkedHashSet<>();
  private final Set<OnOptionsItemSelectedListener> onOptionsItemSelectedListeners = new LinkedHashSet<>();
  private final Set<OnPauseListener> onPauseListeners = new LinkedHashSet<>();
  private final Set<OnResumeListener> onResumeListeners = new LinkedHashSet<>();
  private final Set<OnStopListener> onStopListeners = new LinkedHashSet<>();
  /**
   * One listener per request code: registering a second one for the same code replaces the first.
   */
  private final Map<Integer, ActivityResultListener> activityResultListeners = new HashMap<>();
  /**
   * Held as Object; onDestroy dismisses only the entries that are a DialogInterface.
   */
  private final List<Object> popups = new ArrayList<>();

  private boolean actionBarEnabled;
  /**
   * Starts true, so ActionBar(true) alone is enough to show the bar.
   */
  private boolean titleVisible = true;

  public static Form getActiveForm() {
    return activeForm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activeForm = this;
    viewLayout = new LinearLayout(this, android.widget.LinearLayout.VERTICAL);
    // The layout becomes the content view before $define runs, so each component added through
    // $add goes straight into the shown layout.
    setContentView(viewLayout.getLayoutManager());
    $define();
    // Iterates over a copy so an initialize listener may register or delete listeners without a
    // ConcurrentModificationException.
    for (OnInitializeListener listener : new ArrayList<>(onInitializeListeners)) {
      listener.onInitialize();
    }
  }

  /** Creates the screen's components; the generated screen class overrides it. */
  public void $define() {
    // A Form with no generated subclass therefore fails inside onCreate.
    throw new UnsupportedOperationException();
  }

  public String $signature() {
    return "";
  }

  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
    return false;
  }

  /** Calls the component's Initialize method, if it has one. */
  public void callInitialize(Object component) throws Throwable {
    Method initialize;
    try {
      // getMethod finds only a public method with no parameters, inherited ones included; a
      // component without one is skipped. An exception thrown by Initialize comes out of invoke
      // wrapped in InvocationTargetException.
      initialize = component.getClass().getMethod("Initialize");
    } catch (NoSuchMethodException e) {
      return;
    }
    initialize.invoke(component);
  }

  @Override
  public Activity $context() {
    return this;
  }

  @Override
  public Form $form() {
    return this;
  }

  @Override
  public void $add(AndroidViewComponent component) {
    viewLayout.add(component);
  }

  @Override
  public void setChildWidth(AndroidViewComponent component, int width) {
    // The width argument is not passed on: the posted task gets only the layout and the component,
    // and it runs later on the UI thread. setChildHeight does the same.
    androidUIHandler.post(new ArrangementViewTask(viewLayout, component));
  }

  @Override
  public void setChildHeight(AndroidViewComponent component, int height) {
    androidUIHandler.post(new ArrangementViewTask(viewLayout, component));
  }

  public void handlerPostDelayed(Runnable task, long delayMillis) {
    // The task runs on the UI thread after at least delayMillis.
    androidUIHandler.postDelayed(task, delayMillis);
  }

  public float deviceDensity() {
    return getResources().getDisplayMetrics().density;
  }

  public boolean isRepl() {
    return AppInventorApplication.isRepl();
  }

  /** The screen has the AppCompat look when it shows an action bar; without one it is classic. */
  public boolean isAppCompatMode() {
    return actionBarEnabled;
  }

  /** Lays the screen out and draws it again. */
  public void refresh() {
    // requestLayout recomputes sizes, and invalidate redraws even when no size changed.
    viewLayout.getLayoutManager().requestLayout();
    viewLayout.getLayoutManager().invalidate();
  }

  /** Keeps a dialog shown on the active screen, so the screen can close it when it goes away. */
  public static void addPopup(Object popup) {
    // Before any screen exists the popup is dropped. Otherwise it joins the screen last created or
    // resumed.
    if (activeForm != null) {
      activeForm.popups.add(popup);
    }
  }

  /** Stops the component's lifecycle listeners and deletes it. */
  public void deleteComponent(Object component) {
    // Each set removes by the object itself, so only the same object that registered is taken off;
    // sets it never joined are left as they were.
    onClearListeners.remove(component);
    onCreateOptionsMenuListeners.remove(component);
    onDestroyListeners.remove(component);
    onInitializeListeners.remove(component);
    onNewIntentListeners.remove(component);
    onOptionsItemSelectedListeners.remove(component);
    onPauseListeners.remove(component);
    onResumeListeners.remove(component);
    onStopListeners.remove(component);
    // Values are matched by identity, and every request code mapped to the component is dropped.
    activityResultListeners.values().removeIf(listener -> listener == component);
    // onDelete runs only after the component is off every list, so no lifecycle callback reaches
    // it afterwards.
    if (component instanceof Deleteable) {
      ((Deleteable) component).onDelete();
    }
  }

  /** Reports the error on the UI thread, with its message formatted then. */
  public void dispatchErrorOccurredEvent(Component component, String functionName, int errorNumber,
      Object... messageArgs) {
    // runOnUiThread runs the task at once when called on the UI thread, and otherwise posts it.
    runOnUiThread(new ErrorOccurredTask(this, errorNumber, messageArgs, component, functionName));
  }

  /** Raises the screen's ErrorOccurred event; without a handler the message is shown in a toast. */
  public void ErrorOccurred(Component component, String functionName, int errorNumber, String message) {
    // Whenever the dispatcher returns false, the message is shown as a long toast instead.
    if (!EventDispatcher.dispatchEvent(this, "ErrorOccurred", component, functionName, errorNumber, message)) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
  }

  // Screen properties.

  /** The accent colour, app name and package name are settings of the build: nothing reads them at run time. */
  public void AccentColor(int color) {
  }

  public void ActionBar(boolean enabled) {
    actionBarEnabled = enabled;
    // ActionBar and TitleVisible both go through showActionBar, so the bar shows only when both
    // are true: ActionBar(true) with TitleVisible(false) hides it.
    showActionBar();
  }

  public void AlignHorizontal(int alignment) {
    viewLayout.setHorizontalGravity(alignment);
  }

  public void AppName(String name) {
  }

  public void PackageName(String name) {
  }

  public void ShowStatusBar(boolean show) {
    if (show) {
      // FLAG_FULLSCREEN hides the status bar, and clearing it brings the bar back.
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public void Title(String title) {
    setTitle(title);
  }

  public void TitleBackgroundColor(int color) {
    // With no action bar the colour is dropped, not kept for later.
    if (getActionBar() != null) {
      getActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }
  }

  public void TitleVisible(boolean visible) {
    titleVisible = visible;
    showActionBar();
  }

  private void showActionBar() {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      if (actionBarEnabled && titleVisible) {
        actionBar.show();
      } else {
        actionBar.hide();
      }
    }
  }

  // Lifecycle listeners.

  public void registerForOnClear(OnClearListener listener) {
    onClearListeners.add(listener);
  }

  public void registerForOnCreateOptionsMenu(OnCreateOptionsMenuListener listener) {
    onCreateOptionsMenuListeners.add(listener);
  }

  public void registerForOnDestroy(OnDestroyListener listener) {
    onDestroyListeners.add(listener);
  }

  public void registerForOnInitialize(OnInitializeListener listener) {
    onInitializeListeners.add(listener);
  }

  public void registerForOnNewIntent(OnNewIntentListener listener) {
    onNewIntentListeners.add(listener);
  }

  public void registerForOnOptionsItemSelected(OnOptionsItemSelectedListener listener) {
    onOptionsItemSelectedListeners.add(listener);
  }

  public void registerForOnPause(OnPauseListener listener) {
    onPauseListeners.add(listener);
  }

  public void registerForOnResume(OnResumeListener listener) {
    onResumeListeners.add(listener);
  }

  public void registerForOnStop(OnStopListener listener) {
    onStopListeners.add(listener);
  }

  public void registerForActivityResult(ActivityResultListener listener, int requestCode) {
    activityResultListeners.put(requestCode, listener);
  }

  /** Clears the screen: its clear listeners run and its components are taken off it. */
  public void clear() {
    // Listeners stay registered after clear, so a later clear calls them again. Views are removed
    // only after every listener has run.
    for (OnClearListener listener : new ArrayList<>(onClearListeners)) {
      listener.onClear();
    }
    viewLayout.getLayoutManager().removeAllViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resuming makes this the active screen again, so later popups belong to the screen in front.
    activeForm = this;
    for (OnResumeListener listener : new ArrayList<>(onResumeListeners)) {
      listener.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    for (OnPauseListener listener : new ArrayList<>(onPauseListeners)) {
      listener.onPause();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    for (OnStopListener listener : new ArrayList<>(onStopListeners)) {
      listener.onStop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Destroy listeners run before the dialogs are dismissed.
    for (OnDestroyListener listener : new ArrayList<>(onDestroyListeners)) {
      listener.onDestroy();
    }
    // Only dialogs added while this screen was active are in the list.
    for (Object popup : popups) {
      if (popup instanceof DialogInterface) {
        ((DialogInterface) popup).dismiss();
      }
    }
    // Emptying the list keeps no reference to the dismissed dialogs.
    popups.clear();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    for (OnNewIntentListener listener : new ArrayList<>(onNewIntentListeners)) {
      listener.onNewIntent(intent);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    for (OnCreateOptionsMenuListener listener : new ArrayList<>(onCreateOptionsMenuListeners)) {
      listener.onCreateOptionsMenu(menu);
    }
    // Returning true shows the menu, even when no listener added items.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    for (OnOptionsItemSelectedListener listener : new ArrayList<>(onOptionsItemSelectedListeners)) {
      // The first listener that returns true handles the item, and the listeners after it are not
      // called.
      if (listener.onOptionsItemSelected(item)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the listener registered for this request code hears the result. A code with no listener
    // drops the result.
    ActivityResultListener listener = activityResultListeners.get(requestCode);
    if (listener != null) {
      listener.resultReturned(requestCode, resultCode, data);
    }
  }
}
